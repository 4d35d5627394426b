package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.cloud_classroom.activity.HomeCloudClassRoomActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job "launch": the splash, then MainActivity on the classroom tab with the course list from the server. */
public class LaunchTest extends StandInTestBase {

    @Test
    public void splashOpensMainOnTheClassroomTabWithTheCourseList() {
        MainActivity main = launchMain();
        assertEquals(0, MainActivity.mTabHost.getCurrentTab());
        Activity tab = main.getCurrentActivity();
        assertTrue(tab instanceof HomeCloudClassRoomActivity);
        assertTrue("no course list shown", idleUntil(() -> !shown(tab.getWindow().getDecorView(), XListView.class).isEmpty()
                && courses(tab) == 15));
        assertTrue(texts(main.getWindow().getDecorView()).contains("静脉输液治疗护理规范"));
        assertEquals(main.getResources().getColor(R.color.cna_main_color), ((TextView) main.findViewById(R.id.home_patient_tv)).getCurrentTextColor());
    }

    @Test
    public void aPositionExtraOpensThatTabWithItsButtonMarked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(2, MainActivity.mTabHost.getCurrentTab());
        assertEquals(main.getResources().getColor(R.color.cna_main_color), ((TextView) main.findViewById(R.id.home_discovery_tv)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.color_btn_sub), ((TextView) main.findViewById(R.id.home_patient_tv)).getCurrentTextColor());
    }

    private static int courses(Activity tab) {
        ListView list = shown(tab.getWindow().getDecorView(), XListView.class).get(0);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
