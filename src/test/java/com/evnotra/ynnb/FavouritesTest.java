/*
 * Tests the favourites screens using helpers shared with other test classes. On the server, each
 * course has a "collectedBy" array of user ids, and user 1001 is the one logged in through the
 * hub. The first test opens a course from each of the three tabs, checks the extras each detail
 * page receives, then deletes favourites in edit mode, first a chosen row and then a whole tab.
 * The second test empties every tab, puts the ids back, and expects the reload broadcasts to make
 * the rows show again. The last test drives CollectionListActivity, built directly, through its
 * two tabs.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.ClassroomTrainCourseTest.open;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.rows;
import static com.evnotra.ynnb.DataReportTest.fragment;
import static com.evnotra.ynnb.MyCoursesTest.course;
import static com.evnotra.ynnb.MyCoursesTest.listOf;
import static com.evnotra.ynnb.MyCoursesTest.names;
import static com.evnotra.ynnb.MyCoursesTest.pane;
import static com.evnotra.ynnb.MyCoursesTest.tapRow;
import static com.evnotra.ynnb.PersonalCentreTest.openHub;
import static com.evnotra.ynnb.PersonalCentreTest.tapCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.HomeMeActivity;
import com.evnotra.ynnb.activity.HospitalCourseDetailActivity;
import com.evnotra.ynnb.cloud_classroom.activity.CloudEducationDetailActivity;
import com.evnotra.ynnb.cloud_classroom.activity.CloudTrainDetailActivity;
import com.evnotra.ynnb.education_course.activity.EducationCourseLibDetailActivity;
import com.evnotra.ynnb.my_center.activity.CollectionListActivity;
import com.evnotra.ynnb.personal_center.activity.MyCollectionActivity;
import com.evnotra.ynnb.personal_center.fragment.EducationCourseLibraryFragment;
import com.evnotra.ynnb.personal_center.fragment.HospitalEducationFragment;
import com.evnotra.ynnb.personal_center.fragment.TrainCourseLibraryFragment;
import com.evnotra.ynnb.training.TrainCourseBuyActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job "favourites": the hub's favourites by class type (hub cell 3), editing them, and the CNA favourites screen. */
public class FavouritesTest extends StandInTestBase {

    @Before
    public void sampleData() throws Exception {
        // Restarting the server before each test gives fresh data, because the first test empties
        // collectedBy arrays and the second changes them.
        stopServer();
        startServer();
    }

    @Test
    public void favouritesOpenTheirCoursesAndEditModeDeletesTheChosenOrAll() {
        HomeMeActivity hub = openHub("13812345678", "abc123").get();
        // Hub cell 3 starts the favourites screen; open builds that activity from the intent the
        // hub queued.
        tapCell(hub, 3);
        MyCollectionActivity favourites = open(MyCollectionActivity.class, shadowOf(hub).getNextStartedActivity());
        ListView hospital = favourites.findViewById(R.id.xlv_hspt_edu);
        assertTrue(idleUntil(() -> listOf("高血压患者出院指导").equals(names(hospital))));
        tapRow(hospital, 0);
        Intent page = shadowOf(favourites).getNextStartedActivity();
        assertEquals(HospitalCourseDetailActivity.class.getName(), page.getComponent().getClassName());
        // The hospital detail page gets the course id as a string, and "fromCollect" is "1" when
        // it is opened from favourites.
        assertEquals("4001", page.getStringExtra("id"));
        assertEquals("1", page.getStringExtra("fromCollect"));

        favourites.findViewById(R.id.tv_guide_education_course_library).performClick();
        ListView library = favourites.findViewById(R.id.xlv_my_hspt);
        assertTrue(idleUntil(() -> listOf("糖尿病患者的足部护理").equals(names(library))));
        ImageView picture = TrainingHomeTest.row(library, 0).findViewById(R.id.iv_course);
        // The course picture loads asynchronously, so the test waits for a drawable instead of
        // checking it at once.
        assertTrue("the course's picture", idleUntil(() -> picture.getDrawable() != null));
        tapRow(library, 0);
        Intent publicPage = shadowOf(favourites).getNextStartedActivity();
        assertEquals(EducationCourseLibDetailActivity.class.getName(), publicPage.getComponent().getClassName());
        // The public library page takes classId as a long and uploadType 1; the 0 defaults would
        // show up as a failure if either extra were missing.
        assertEquals(3003, publicPage.getLongExtra("classId", 0));
        assertEquals(1, publicPage.getIntExtra("uploadType", 0));

        favourites.findViewById(R.id.tv_guide_train_course_library).performClick();
        // The training list belongs to TrainCourseLibraryFragment, so it is looked up through that
        // fragment's view rather than the activity's.
        ListView training = MyCoursesTest.pane(DataReportTest.fragment(favourites, TrainCourseLibraryFragment.class), R.id.xlv_collect_my_hspt);
        assertTrue(idleUntil(() -> listOf("心肺复苏规范化培训").equals(names(training))));
        tapRow(training, 0);
        Intent trainingPage = shadowOf(favourites).getNextStartedActivity();
        assertEquals(TrainCourseBuyActivity.class.getName(), trainingPage.getComponent().getClassName());
        assertEquals(14, trainingPage.getLongExtra("courseId", 0));
        assertEquals(4, trainingPage.getIntExtra("classType", 0));
        // Switches back to the education library tab so that the edit steps that follow act on the
        // library list.
        favourites.findViewById(R.id.tv_guide_education_course_library).performClick();

        // edit mode: nothing chosen is refused, a chosen row is deleted and the tab reloads
        favourites.findViewById(R.id.right_text).performClick();
        // Pressing delete with no row chosen must leave course 3003 still collected by user 1001.
        favourites.findViewById(R.id.tv_delete).performClick();
        assertTrue(course(3003).getJSONArray("collectedBy").contains(1001));
        // In edit mode, tapping the row chooses it; the delete that follows empties the list and
        // removes 1001 from the course.
        tapRow(library, 0);
        favourites.findViewById(R.id.tv_delete).performClick();
        assertTrue(idleUntil(() -> rows(library) == 0));
        assertTrue(course(3003).getJSONArray("collectedBy").isEmpty());
        // The right text goes back to "编辑" after the delete, which shows that edit mode has ended.
        assertEquals("编辑", String.valueOf(favourites.getRightText()));

        // all of the hospital tab
        favourites.findViewById(R.id.tv_guide_hospital_education).performClick();
        favourites.findViewById(R.id.right_text).performClick();
        // btn_check chooses every row of the hospital tab, so a single delete empties that list
        // and course 4001's collectedBy.
        favourites.findViewById(R.id.btn_check).performClick();
        favourites.findViewById(R.id.tv_delete).performClick();
        assertTrue(idleUntil(() -> rows(hospital) == 0));
        assertTrue(course(4001).getJSONArray("collectedBy").isEmpty());
    }

    @Test
    public void favouritesMadeWhileTheTabsAreEmptyAreShownOnReload() {
        List<JSONArray> emptied = new ArrayList<>();
        for (String list : new String[]{"hospitalCourses", "publicCourses", "shopCourses"}) {
            for (Object course : server.list(list)) {
                JSONArray collectedBy = ((JSONObject) course).getJSONArray("collectedBy");
                // The cast makes this remove the value 1001 rather than the element at index 1001.
                // Each array that held it is kept so the same id can be put back later.
                if (collectedBy != null && collectedBy.remove((Object) 1001)) emptied.add(collectedBy);
            }
        }
        HomeMeActivity hub = openHub("13812345678", "abc123").get();
        tapCell(hub, 3);
        MyCollectionActivity favourites = open(MyCollectionActivity.class, shadowOf(hub).getNextStartedActivity());
        favourites.findViewById(R.id.tv_guide_education_course_library).performClick();
        Fragment[] tabs = {fragment(favourites, HospitalEducationFragment.class),
                fragment(favourites, EducationCourseLibraryFragment.class), fragment(favourites, TrainCourseLibraryFragment.class)};
        for (Fragment tab : tabs) {
            // The pane is checked for null before its visibility, because a tab's view may not
            // exist yet while the test waits for its empty view.
            assertTrue(idleUntil(() -> pane(tab, R.id.ll_render_empty) != null && pane(tab, R.id.ll_render_empty).getVisibility() == View.VISIBLE));
        }

        // Putting the ids back changes only server data; the tabs show nothing new until the three
        // reload broadcasts below arrive.
        for (JSONArray collectedBy : emptied) collectedBy.add(1001);
        for (String reload : new String[]{"RELOAD_PUBLIC_PLATFORM_COLLECTION", "RELOAD_MY_HSPT_COLLECTION", "RELOAD_MY_NEW_COURSE"}) {
            LocalBroadcastManager.getInstance(favourites).sendBroadcast(new Intent(reload));
        }
        // The list ids follow the order of tabs: hospital, education library, training.
        int[] lists = {R.id.xlv_hspt_edu, R.id.xlv_my_hspt, R.id.xlv_collect_my_hspt};
        for (int i = 0; i < tabs.length; i++) {
            ListView list = pane(tabs[i], lists[i]);
            View empty = pane(tabs[i], R.id.ll_render_empty);
            // The fragment's class name in the message shows which tab failed to show its row and
            // hide its empty view.
            assertTrue(tabs[i].getClass().getSimpleName(),
                    idleUntil(() -> rows(list) == 1 && list.getVisibility() == View.VISIBLE && empty.getVisibility() == View.GONE));
        }
    }

    @Test
    public void cnaFavouritesListTheFavouriteTrainingAndEducationCourses() {
        // Built with no login step, unlike the hub tests above.
        CollectionListActivity favourites = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        TabLayout tabs = favourites.findViewById(R.id.tl_collection);
        assertEquals("职培", tabs.getTabAt(0).getText().toString());
        ListView training = favourites.findViewById(R.id.xlv_train_course);
        assertTrue(idleUntil(() -> rows(training) == 1));
        // Position 1, not 0, is clicked for the list's single row, and the detail page must
        // receive that course's classId 3.
        training.performItemClick(null, 1, 0);
        CloudTrainDetailActivity trainPage = open(CloudTrainDetailActivity.class, shadowOf(favourites).getNextStartedActivity());
        assertEquals(3, trainPage.getIntent().getLongExtra("classId", 0));

        tabs.getTabAt(1).select();
        ListView education = favourites.findViewById(R.id.xlv_education_course);
        assertTrue(idleUntil(() -> rows(education) == 1));
        education.performItemClick(null, 1, 0);
        Intent educationPage = shadowOf(favourites).getNextStartedActivity();
        assertEquals(CloudEducationDetailActivity.class.getName(), educationPage.getComponent().getClassName());
        // The education page receives the course by its "className" extra rather than an id.
        assertEquals("急危重症护理进展", educationPage.getStringExtra("className"));
    }
}
