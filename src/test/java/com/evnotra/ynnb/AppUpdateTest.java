/*
 * Checks the app update flow from end to end. The main screen is launched, the intent it starts
 * for TranslucentUpDateVersionActivity is caught by updateOffer, and that screen is built from the
 * intent and driven through its confirm button. The first test expects an optional offer whose
 * download is handed to the package installer only after its MD5 matches the offer. The second
 * adds a forced version entry to the server's "appVersions" list, damages and then empties its
 * package, and removes the entry in finally so the list is left as it was.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.activity.translucent.TranslucentUpDateVersionActivity;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job "app update": MainActivity's version check opens the update screen, which downloads, checks and installs the package. */
public class AppUpdateTest extends StandInTestBase {

    @Test
    public void aNewerVersionIsOfferedDownloadedCheckedAndHandedToTheInstaller() {
        Intent offer = updateOffer(launchMain());
        // The "yes" extra is "no" for the default version data and "yes" for the upgradeMode 2
        // entry in the next test, so it tells the update screen whether the upgrade is forced.
        assertEquals("no", offer.getStringExtra("yes"));
        Activity update = Robolectric.buildActivity(TranslucentUpDateVersionActivity.class, offer).setup().get();
        assertEquals("1.修复已知问题\n2.优化消息中心", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());

        update.findViewById(R.id.tv_confirm).performClick();
        Intent[] install = new Intent[1];
        // getNextStartedActivity takes each intent off the queue, so the one found is kept in the
        // array instead of being fetched a second time.
        assertTrue("no installer", idleUntil(() -> (install[0] = shadowOf(update).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        // The installer's data URI must point at recovery.apk inside the download folder; both
        // sides go through getAbsolutePath so the paths are compared in the same form.
        assertEquals(new File(Constants.CARE_NURSE_DOWNLOAD_FOLDER_NAME, "recovery.apk").getAbsolutePath(), apk.getAbsolutePath());
        // The hex digest is compared ignoring case, so upper- and lower-case MD5 text both match.
        assertTrue(MD5Util.getFileMD5(apk).equalsIgnoreCase(offer.getStringExtra("apkMD5")));
        assertTrue(update.isFinishing());
    }

    @Test
    public void aForcedUpgradeCannotBeClosedAndAPackageThatFailsItsCheckIsNotInstalled() {
        // upgradeMode 2 marks the entry as forced; once it is added to "appVersions", the main
        // screen's version check offers it.
        JSONObject forced = JSONObject.parseObject("{\"latestVersion\":\"2.0\",\"upgradeMode\":2,\"upgradeMeno\":\"重要更新\",\"apk\":\"nurse-2.0.apk\"}");
        server.list("appVersions").add(forced);
        try {
            Intent offer = updateOffer(launchMain());
            assertEquals("yes", offer.getStringExtra("yes"));
            Activity update = Robolectric.buildActivity(TranslucentUpDateVersionActivity.class, offer).setup().get();
            // A forced offer hides the close icon, and a back press must not finish the screen.
            assertTrue(update.findViewById(R.id.iv_delete).getVisibility() != View.VISIBLE);
            update.onBackPressed();
            assertFalse(update.isFinishing());

            // The entry is still in the server list, so changing its "apk" changes what the next
            // download serves. The expected result is the error toast, no installer intent and no
            // recovery.apk left behind.
            forced.put("apk", "nurse-2.0.apk (damaged)");
            update.findViewById(R.id.tv_confirm).performClick();
            assertTrue(idleUntil(() -> "安装包下载错误".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(null, shadowOf(update).getNextStartedActivity());
            assertFalse(new File(Constants.CARE_NURSE_DOWNLOAD_FOLDER_NAME, "recovery.apk").exists());

            // an empty package: its length is 0
            forced.put("apk", "");
            // The toast from the damaged download is cleared first; without this the wait below
            // would pass at once on the old toast.
            ShadowToast.reset();
            update.findViewById(R.id.tv_confirm).performClick();
            assertTrue(idleUntil(() -> "安装包下载错误".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(null, shadowOf(update).getNextStartedActivity());
        } finally {
            server.list("appVersions").remove(forced);
        }
    }

    /**
     * Drains every intent the main screen has started and keeps the last one aimed at the update
     * screen, skipping the others. It waits until such an intent appears and requires it to carry
     * a "url" extra.
     */
    private static Intent updateOffer(MainActivity main) {
        Intent[] offer = new Intent[1];
        assertTrue("no update offered", idleUntil(() -> {
            for (Intent next; (next = shadowOf((Activity) main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(TranslucentUpDateVersionActivity.class.getName())) {
                    offer[0] = next;
                }
            }
            return offer[0] != null;
        }));
        assertNotNull(offer[0].getStringExtra("url"));
        return offer[0];
    }
}
