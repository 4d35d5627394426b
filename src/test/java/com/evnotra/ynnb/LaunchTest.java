package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.cloud_classroom.activity.HomeCloudClassRoomActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;

import org.junit.Test;

/** Job "launch": the splash, then MainActivity on the classroom tab with the course list from the server. */
public class LaunchTest extends StandInTestBase {

    @Test
    public void splashOpensMainOnTheClassroomTabWithTheCourseList() {
        MainActivity main = launchMain();
        // Tab 0 is the classroom tab.
        assertEquals(0, MainActivity.mTabHost.getCurrentTab());
        Activity tab = main.getCurrentActivity();
        assertTrue(tab instanceof HomeCloudClassRoomActivity);
        // The list can be shown before the server's courses fill it, so the wait also requires all
        // 15 course rows.
        assertTrue("no course list shown", idleUntil(() -> !shown(tab.getWindow().getDecorView(), XListView.class).isEmpty()
                && courses(tab) == 15));
        assertTrue(texts(main.getWindow().getDecorView()).contains("静脉输液治疗护理规范"));
    }

    private static int courses(Activity tab) {
        ListView list = shown(tab.getWindow().getDecorView(), XListView.class).get(0);
        // Only course rows are counted, e.g. 17 adapter items with one header and one footer give
        // 15.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
