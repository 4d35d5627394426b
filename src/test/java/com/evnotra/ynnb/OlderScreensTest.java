/*
 * Exercises the older screens that make no server calls, each built from an explicit intent
 * carrying the extras the screen reads. Each screen is then checked through its views, the dialogs
 * it shows and the intents it starts, as recorded by Robolectric's shadows. Some tests stage
 * events from outside the app: image files written to the cache directory for the gallery, a
 * permission grant delivered while the activity is paused, and a WeChat sign-in response
 * serialized into intent extras through the SDK's own toBundle. The photo helper at the end
 * creates those image files.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.evnotra.ynnb.activity.Activity1;
import com.evnotra.ynnb.activity.AlreadyOutPatientFollowUpActivity;
import com.evnotra.ynnb.activity.EmptyRender0Activity;
import com.evnotra.ynnb.activity.EmptyRender1Activity;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.activity.PermissionRequestActivity;
import com.evnotra.ynnb.activity.PhotoGalleryActivity;
import com.evnotra.ynnb.activity.SplashActivity;
import com.evnotra.ynnb.activity.WebViewLoadContentActivity;
import com.evnotra.ynnb.activity.translucent.TranslucentToLoginActivity;
import com.evnotra.ynnb.wxapi.WXEntryActivity;
import com.diegocarloslima.byakugallery.lib.TileBitmapDrawable;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the older screens that need no server: photos, a follow-up page with its call, tabs, empty pages, content, permissions, the forced re-login, the WeChat entry. */
public class OlderScreensTest extends StandInTestBase {

    @Test
    public void photoGalleryPagesThroughThePhotos() throws IOException {
        // Two real PNG files are written so the gallery decodes actual bitmaps rather than being
        // handed missing paths.
        String[] photos = {photo("ward.png"), photo("bed.png")};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGalleryActivity.class).putExtra("imagePaths", photos);
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();
        ViewPager pages = gallery.findViewById(R.id.gallery_view_pager_sample_gallery);
        // The pager has one page for each path in the "imagePaths" array.
        assertEquals(2, pages.getAdapter().getCount());
        ImageView shown = gallery.findViewById(R.id.gallery_view_pager_sample_item_image);
        // Decoding finishes later, so the image view is polled until it holds the gallery
        // library's tiled drawable.
        assertTrue("the photo was not shown", idleUntil(() -> shown.getDrawable() instanceof TileBitmapDrawable));
        // The progress indicator is hidden once the photo is in place.
        assertFalse(gallery.findViewById(R.id.gallery_view_pager_sample_item_progress).isShown());
    }

    @Test
    public void followUpPageCallsTheNurseStationFromItsDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlreadyOutPatientFollowUpActivity.class)
                .putExtra("phone", "0871-63639000").putExtra("webUrl", "http://www.training.example/h5/follow-up.html").putExtra("title", "出院随访");
        AlreadyOutPatientFollowUpActivity page = Robolectric.buildActivity(AlreadyOutPatientFollowUpActivity.class, intent).setup().get();
        assertTrue(texts(page.getWindow().getDecorView()).contains("出院随访"));
        // The title bar's right icon opens the call dialog.
        page.getRightImageView().performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());
        // The dialog shows the number from the "phone" extra unchanged.
        assertEquals("0871-63639000", texts(call.findViewById(R.id.tv_phone)).get(0));
        call.findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        // Tapping the number starts an ACTION_CALL intent whose data is "tel:" followed by that
        // same number.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0871-63639000", dial.getDataString());
        // Cancel dismisses the dialog without placing another call.
        call.findViewById(R.id.tv_cancel_call).performClick();
        assertFalse(call.isShowing());
    }

    @Test
    public void tabsPageAndEmptyPagesOpen() {
        Activity1 tabs = Robolectric.buildActivity(Activity1.class).setup().get();
        ViewPager pages = tabs.findViewById(R.id.vp);
        assertEquals(2, pages.getAdapter().getCount());
        // Moving to the second page, index 1, makes the screen toast that index as text.
        pages.setCurrentItem(1);
        assertEquals("1", ShadowToast.getTextOfLatestToast());

        // Each empty page is checked only for having inflated the baseContent container.
        assertNotNull(Robolectric.buildActivity(EmptyRender0Activity.class).setup().get().findViewById(R.id.baseContent));
        assertNotNull(Robolectric.buildActivity(EmptyRender1Activity.class).setup().get().findViewById(R.id.baseContent));
    }

    @Test
    public void contentPageShowsItsTitleAndContent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewLoadContentActivity.class)
                .putExtra("title", "院内通知").putExtra("content", "<p>本周五下午进行消防演练。</p>");
        WebViewLoadContentActivity page = Robolectric.buildActivity(WebViewLoadContentActivity.class, intent).setup().get();
        assertTrue(texts(page.getWindow().getDecorView()).contains("院内通知"));
        android.webkit.WebView web = shown(page.findViewById(R.id.web_view), android.webkit.WebView.class).get(0);
        // The HTML from the "content" extra must appear within the data passed to
        // loadDataWithBaseURL, which may wrap it in more markup.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>本周五下午进行消防演练。</p>"));
    }

    @Test
    public void permissionRequestAsksForItsPermissionsThenOpensTheSplash() {
        ActivityController<PermissionRequestActivity> controller = Robolectric.buildActivity(PermissionRequestActivity.class).setup();
        PermissionRequestActivity request = controller.get();
        // The explanation panel shows before anything is requested.
        assertTrue(request.findViewById(R.id.rl_permit).isShown());
        request.findViewById(R.id.tv_confirm).performClick();
        // These are the permissions requested after the confirm tap, compared in order with the
        // four expected.
        String[] asked = shadowOf(request).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), List.of(asked));
        // Drains every started intent, and each must be implicit, so the splash screen cannot have
        // been opened before the permissions were answered.
        for (Intent next; (next = shadowOf(request).getNextStartedActivity()) != null; ) {
            assertNull("only the system's permission dialog", next.getComponent());
        }

        // the user allows them in the system's dialog, which paused the screen
        controller.pause();
        // The shadow application grants the permissions first, so any check the screen makes on
        // resuming sees them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Answered with the screen's own request code and one PERMISSION_GRANTED for each
        // permission asked.
        request.onRequestPermissionsResult(shadowOf(request).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Resuming after the grant is what leads the screen to open the splash and finish.
        controller.resume();
        assertEquals(SplashActivity.class.getName(), shadowOf(request).getNextStartedActivity().getComponent().getClassName());
        assertTrue(request.isFinishing());
    }

    @Test
    public void forcedReLoginShowsItsMessageAndLeavesOnlyByItsButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslucentToLoginActivity.class).putExtra("msg", "账号已在其他设备登录");
        TranslucentToLoginActivity notice = Robolectric.buildActivity(TranslucentToLoginActivity.class, intent).setup().get();
        assertEquals("账号已在其他设备登录", texts(notice.findViewById(R.id.tv_msg)).get(0));
        // Back is swallowed, so the notice can be left only through its button.
        notice.onBackPressed();
        assertFalse(notice.isFinishing());
        notice.findViewById(R.id.tv_sure).performClick();
        assertTrue(notice.isFinishing());
        // The button finishes the notice and opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatSignInEntryClosesOnWeChatsAnswer() {
        // A successful sign-in response carrying a sample auth code.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "wx-code-1";
        Bundle extras = new Bundle();
        // toBundle writes the response into the extras in the SDK's own format, which the entry
        // screen reads back.
        answer.toBundle(extras);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        // Handling the answer finishes the entry screen already during setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }

    private static String photo(String name) throws IOException {
        // Files go to the app's cache directory and replace any earlier file with the same name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 ARGB_8888 bitmap, written as PNG, which is lossless and so ignores
            // the quality of 100.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This path is what the gallery receives in its "imagePaths" extra.
        return file.getPath();
    }
}
