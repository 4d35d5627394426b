/*
 * Logs in, opens a research project's page, and declares the project through the type and area
 * choices and the file picker. The declaration the server then records is checked field by field,
 * and the project's button must change state. The two screens are joined by hand: each is built
 * from the intent the previous one started, and the file picker's result is passed back to the
 * choice screen. A second test reads the My research list and opens a certificate, first as a PDF,
 * then as a picture shown in a dialog fragment, and then opens the project page itself.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.PdfViewerActivity;
import com.evnotra.ynnb.my_center.activity.MyFilesActivity;
import com.evnotra.ynnb.my_center.activity.MyScientificListActivity;
import com.evnotra.ynnb.news_list.activity.SelectProjectType;
import com.evnotra.ynnb.news_list.activity.WebNewsActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Job "research projects": a project's page, declaring it with type, area and files, and the My research list. */
public class ResearchTest extends StandInTestBase {

    @Test
    public void declaringAProjectPicksTypeAndAreaThenFilesAndPostsTheDeclaration() {
        logInAs("13812345678", "abc123");
        Activity project = project("1");
        Button send = project.findViewById(R.id.btn_send);
        // The button becomes visible and shows 申报 only after the project's data has loaded.
        assertTrue(idleUntil(() -> send.getVisibility() == View.VISIBLE && "申报".contentEquals(send.getText())));
        send.performClick();
        Intent declare = shadowOf(project).getNextStartedActivity();
        assertEquals(SelectProjectType.class.getName(), declare.getComponent().getClassName());

        // The choice screen is built from the started intent so that it receives the project's
        // extras.
        Activity select = Robolectric.buildActivity(SelectProjectType.class, declare).setup().get();
        select.findViewById(R.id.rl_apply_type).performClick();
        pick(0);                                        // 课题立项
        select.findViewById(R.id.rl_apply_area).performClick();
        pick(1);                                        // 北京市
        select.findViewById(R.id.btn_select_file).performClick();
        // The file picker is started for a result, so its result has to be passed back to this
        // screen by hand below.
        ShadowActivity.IntentForResult choose = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(MyFilesActivity.class.getName(), choose.intent.getComponent().getClassName());

        Activity files = Robolectric.buildActivity(MyFilesActivity.class, choose.intent).setup().get();
        ListView list = files.findViewById(R.id.lv_files);
        // The wait lasts until every file on the server has a row.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == server.list("userFiles").size()));
        // Waiting 100 ms lets the list lay out its children, which getChildAt needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View tick = list.getChildAt(1).findViewById(R.id.iv_checkbox);
        assertTrue("a tick box to tap", tick.isShown() && tick.getWidth() > 0);
        // The tick's background goes from circle_check_icon1 to circle_check_icon2 when the row's
        // left part is tapped, which shows that the file is selected.
        assertEquals(R.drawable.circle_check_icon1, shadowOf(tick.getBackground()).getCreatedFromResId());
        list.getChildAt(1).findViewById(R.id.rl_left).performClick();
        assertEquals(R.drawable.circle_check_icon2, shadowOf(tick.getBackground()).getCreatedFromResId());
        files.findViewById(R.id.tv_send).performClick();
        assertTrue("declared", idleUntil(files::isFinishing));
        // Choosing position 0 in the type list posts applyType "1", and fileIds holds the id of
        // the second file, the only one ticked.
        JSONObject declaration = server.list("researchDeclarations").getJSONObject(0);
        assertEquals(1, declaration.getIntValue("subjectId"));
        assertEquals("1", declaration.getString("applyType"));
        assertEquals("北京市", declaration.getString("applyArea"));
        assertEquals(server.list("userFiles").getJSONObject(1).getString("id"), declaration.getString("fileIds"));
        assertEquals("昆明市第一人民医院", declaration.getString("hospital"));
        // Passing the picker's result code back to the choice screen makes that screen finish as
        // well.
        shadowOf(select).receiveResult(choose.intent, shadowOf(files).getResultCode(), null);
        assertTrue(select.isFinishing());

        // A freshly opened page loads the project's new state from the server, so its button then
        // shows 已申报.
        Button state = project("1").findViewById(R.id.btn_send);
        assertTrue(idleUntil(() -> "已申报".contentEquals(state.getText())));
    }

    @Test
    public void myResearchListsTheUsersProjectsAndOpensThem() {
        Activity mine = Robolectric.buildActivity(MyScientificListActivity.class).setup().get();
        XListView list = mine.findViewById(R.id.xlv_scientific);
        assertTrue(idleUntil(() -> texts(mine.getWindow().getDecorView()).contains("老年护理专项课题")));
        // The count includes the footer views, so the last data row is the count minus the footers
        // minus one; the picture row sits one above it.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - list.getFooterViewsCount() - 1, null, list);
        row.findViewById(R.id.tv_certificate).performClick();
        Intent certificate = idleUntilStarted(mine, PdfViewerActivity.class);
        assertEquals("a PDF certificate opens in the PDF viewer", "http://research.example/nursing-branch-web/files/certificate-2.pdf",
                certificate.getStringExtra("url"));
        View picture = list.getAdapter().getView(list.getAdapter().getCount() - list.getFooterViewsCount() - 2, null, list);
        tap(picture.findViewById(R.id.tv_certificate));
        // The picture opens in a fragment tagged "0", which appears only once the image has been
        // fetched.
        assertTrue(idleUntil(() -> mine.getFragmentManager().findFragmentByTag("0") != null));
        ImageView image = mine.getFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.iv_img);
        // A width of 12 shows that the fetched picture itself is displayed and not a placeholder.
        assertTrue("its own picture (12×6), not a placeholder", idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 12));
        row.findViewById(R.id.rl_item).performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("id"));
        Button state = project("2").findViewById(R.id.btn_send);
        // The button's text shows the project's result, taken from the server's data for project
        // 2.
        assertTrue(idleUntil(() -> "查看证书(立项通过|三等奖)".contentEquals(state.getText())));
    }

    private static Activity project(String id) {
        // Builds the project page for the id, giving it a fixed title extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebNewsActivity.class).putExtra("id", id).putExtra("title", "详情");
        return Robolectric.buildActivity(WebNewsActivity.class, open).setup().get();
    }

    private static void pick(int position) {
        // The choices are shown in the latest popup window. The tapped view is created from the
        // adapter, so the position does not need to be on screen.
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select);
        options.performItemClick(options.getAdapter().getView(position, null, options), position, 0);
    }
}
