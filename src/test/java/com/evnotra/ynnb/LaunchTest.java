/*
 * Starts MainActivity under Robolectric in three ways and checks what each one leaves behind. A
 * plain launch must settle on tab 0 with its course list loaded from the server. A start with a
 * position extra must select that tab and recolour its button. A pause, stop, restart and resume
 * cycle must toggle BaseActivity.APP_IS_ACTIVE and stamp the static start and end times. The
 * assertions read static fields, MainActivity.mTabHost and those of BaseActivity and
 * NurseApplicationContext, rather than the activity instance.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.cloud_classroom.activity.HomeCloudClassRoomActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job "launch": the splash, then MainActivity on the classroom tab with the course list from the server. */
public class LaunchTest extends StandInTestBase {

    @Test
    public void splashOpensMainOnTheClassroomTabWithTheCourseList() {
        MainActivity main = launchMain();
        assertEquals(0, MainActivity.mTabHost.getCurrentTab());
        Activity tab = main.getCurrentActivity();
        assertTrue(tab instanceof HomeCloudClassRoomActivity);
        // The list loads asynchronously, so idleUntil keeps checking until an XListView is shown
        // and holds 15 courses. A single check straight after launch could see an empty list.
        assertTrue("no course list shown", idleUntil(() -> !shown(tab.getWindow().getDecorView(), XListView.class).isEmpty()
                && courses(tab) == 15));
        assertTrue(texts(main.getWindow().getDecorView()).contains("静脉输液治疗护理规范"));
        // Tab 0's button is home_patient_tv, and the main colour marks it as the selected tab, as
        // the position test checks for tab 2.
        assertEquals(main.getResources().getColor(R.color.cna_main_color), ((TextView) main.findViewById(R.id.home_patient_tv)).getCurrentTextColor());
    }

    @Test
    public void aPositionExtraOpensThatTabWithItsButtonMarked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(2, MainActivity.mTabHost.getCurrentTab());
        assertEquals(main.getResources().getColor(R.color.cna_main_color), ((TextView) main.findViewById(R.id.home_discovery_tv)).getCurrentTextColor());
        // The unselected tab-0 button must fall back to color_btn_sub, which shows that the
        // selection moved rather than both buttons being marked.
        assertEquals(main.getResources().getColor(R.color.color_btn_sub), ((TextView) main.findViewById(R.id.home_patient_tv)).getCurrentTextColor());
    }

    @Test
    public void leavingTheAppForTheHomeScreenAndComingBackAreRecorded() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // Both times are cleared first, so the not-null checks below can pass only if stop and
        // resume set them again.
        NurseApplicationContext.APP_START_TIME = null;
        NurseApplicationContext.APP_END_TIME = null;
        main.pause();
        // the home screen comes up after the pause; by the stop the app's process is in the background
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), null);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Robolectric's ActivityManager shadow now reports the app's own process as cached, which
        // is the state the stop is meant to find.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(app));
        main.stop();
        assertFalse(BaseActivity.APP_IS_ACTIVE);
        assertNotNull(NurseApplicationContext.APP_END_TIME);

        main.restart().resume();
        assertTrue(BaseActivity.APP_IS_ACTIVE);
        assertNotNull(NurseApplicationContext.APP_START_TIME);
    }

    private static int courses(Activity tab) {
        ListView list = shown(tab.getWindow().getDecorView(), XListView.class).get(0);
        // Counts only the course rows, because the adapter also counts the list's header and
        // footer views; an adapter of 17 with one header and one footer gives 15. It is called
        // only after the non-empty check in the && chain, since get(0) on an empty list would
        // throw.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
