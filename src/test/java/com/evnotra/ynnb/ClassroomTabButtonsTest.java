/*
 * Launches the main screen and taps two bottom buttons in turn, checking which embedded screen
 * each makes current.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertTrue;

import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.cloud_classroom.activity.HomeCloudClassRoomActivity;
import com.evnotra.ynnb.news_list.activity.HomeNewsListActivity;

import org.junit.Test;

/** MainActivity's bottom buttons: the classroom button shows the classroom, the information button the news. */
public class ClassroomTabButtonsTest extends StandInTestBase {

    @Test
    public void eachButtonOpensItsOwnScreen() {
        MainActivity main = launchMain();
        // The test maps home_train_layout to the news list and home_patient_layout to the
        // classroom.
        main.findViewById(R.id.home_train_layout).performClick();
        assertTrue(main.getCurrentActivity() instanceof HomeNewsListActivity);
        main.findViewById(R.id.home_patient_layout).performClick();
        assertTrue(main.getCurrentActivity() instanceof HomeCloudClassRoomActivity);
    }
}
