/*
 * Opens course screens that the app reaches from other screens rather than from the main screen,
 * and checks the lists they load from the test server. Each screen is built directly with
 * Robolectric after the @Before login. Lists fill asynchronously, so every check first waits with
 * idleUntil for the expected row count and only then reads rows through the adapter, after any
 * header views. Row access goes through helpers from the other tests (rows, names, pane,
 * shownText, open) and the local ranks. Where a screen starts another, the test checks the started
 * Intent, and it builds the next screen only where it goes on to use it.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.ClassroomTrainCourseTest.open;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.rows;
import static com.evnotra.ynnb.MyCoursesTest.listOf;
import static com.evnotra.ynnb.MyCoursesTest.names;
import static com.evnotra.ynnb.MyCoursesTest.pane;
import static com.evnotra.ynnb.PersonalCentreTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.SearchCoursePageActivity;
import com.evnotra.ynnb.education_course.activity.EducationCourseLibDetailActivity;
import com.evnotra.ynnb.education_course.activity.EducationToShareActivity;
import com.evnotra.ynnb.education_course.activity.HomeCourseDetailActivity;
import com.evnotra.ynnb.education_course.activity.HospitalEducationActivity;
import com.evnotra.ynnb.education_course.activity.MissionToShareActivity;
import com.evnotra.ynnb.personal_center.activity.MyCourseActivity;
import com.evnotra.ynnb.personal_center.activity.RankingListActivity;
import com.evnotra.ynnb.personal_center.fragment.RankFragment;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The other course screens the code starts (none from the main screen): started as Android starts them, after a login. */
public class MoreCourseScreensTest extends StandInTestBase {

    @Before
    public void logIn() {
        logInAs("13812345678", "abc123");
    }

    @Test
    public void weeklyRankingListsTheCoursesByReadsAndByPushes() {
        // The ranking screen puts its tabs in the fragment manager during setup, so they can be
        // read right after it.
        RankingListActivity ranking = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        List<RankFragment> tabs = new ArrayList<>();
        // Every fragment the ranking screen holds is cast to RankFragment. The first tab is taken
        // as the reads ranking and the second as the pushes ranking, in fragment-manager order.
        for (Fragment f : ranking.getSupportFragmentManager().getFragments()) tabs.add((RankFragment) f);
        ListView reads = pane(tabs.get(0), R.id.rank_list);
        assertTrue(idleUntil(() -> rows(reads) == 2));
        // ranks joins each row's name and count with a colon, so this order also checks the sort:
        // 4 reads before 1.
        assertEquals(listOf("高血压患者出院指导:4次", "术后伤口的观察与护理:1次"), ranks(reads));
        ListView pushes = pane(tabs.get(1), R.id.rank_list);
        assertTrue(idleUntil(() -> rows(pushes) == 2));
        // The push tab's count carries a 推送 prefix, so the same two courses show different labels,
        // ordered 4 pushes before 2.
        assertEquals(listOf("高血压患者出院指导:推送4次", "术后伤口的观察与护理:推送2次"), ranks(pushes));
    }

    @Test
    public void educationToShareListsTheHospitalsOrAllCoursesByCategory() {
        EducationToShareActivity share = Robolectric.buildActivity(EducationToShareActivity.class).setup().get();
        ListView courses = share.findViewById(R.id.lv_education_share_course);
        // The hospital's own courses load first, two of them, which the label 课程共2篇 repeats.
        assertTrue(idleUntil(() -> rows(courses) == 2));
        assertEquals("课程共2篇", shownText(share, R.id.tv_share_course_number));
        // Switching to the other source, tv_share_317, reloads the list with all four courses.
        share.findViewById(R.id.tv_share_317).performClick();
        assertTrue(idleUntil(() -> rows(courses) == 4));
        // The category popup needs the loaded categories, so the click is retried until a popup
        // exists and is showing, rather than clicking once.
        assertTrue(idleUntil(() -> {
            share.findViewById(R.id.rl_share_popu).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        }));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView parents = popup.getContentView().findViewById(R.id.lv_parent_dept);
        // Picking the parent at position 2 filters the list to that parent's two courses and
        // labels the filter with 全部.
        parents.performItemClick(null, 2, 2);
        assertTrue(idleUntil(() -> rows(courses) == 2));
        assertEquals("内科护理-全部", shownText(share, R.id.tv_share_name));
        ListView children = popup.getContentView().findViewById(R.id.lv_child_dept);
        // Picking the child at position 2 of that parent then narrows the list to one course.
        children.performItemClick(null, 2, 2);
        assertTrue(idleUntil(() -> rows(courses) == 1));
        // The row is rendered through the adapter at the first position after the headers, so it
        // does not depend on layout. Clicking its inner layout opens the library detail page and
        // passes the course id 3003 as a long extra.
        courses.getAdapter().getView(courses.getHeaderViewsCount(), null, courses).findViewById(R.id.ll_education_share_course).performClick();
        Intent page = shadowOf(share).getNextStartedActivity();
        assertEquals(EducationCourseLibDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3003, page.getLongExtra("classId", 0));
    }

    @Test
    public void missionToShareListsTheCoursesOfTheChosenCategory() {
        MissionToShareActivity share = Robolectric.buildActivity(MissionToShareActivity.class).setup().get();
        ExpandableListView categories = share.findViewById(R.id.elv_depart);
        ListView courses = share.findViewById(R.id.xlv_share_course);
        // the first category's first sort: the hospital's course of it, then everyone's
        assertTrue(idleUntil(() -> rows(courses) == 1 && categories.getExpandableListAdapter() != null));
        // The count label joins the category name with the number of its courses.
        assertEquals("围手术期护理课程共1篇", shownText(share, R.id.tv_course_number));
        assertEquals(3, categories.getExpandableListAdapter().getGroupCount());
        // Switching source must still give three groups and one course, so the wait checks both
        // together rather than the row count alone.
        share.findViewById(R.id.tv_guide_317hu_share).performClick();
        assertTrue(idleUntil(() -> rows(courses) == 1 && categories.getExpandableListAdapter().getGroupCount() == 3));
        // The group is expanded first because only an expanded group's children have a flat list
        // position. getFlatListPosition turns group 1, child 1 into the position that
        // performItemClick needs.
        categories.expandGroup(1);
        categories.performItemClick(null, categories.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        assertTrue(idleUntil(() -> rows(courses) == 1));
        assertEquals("内分泌护理课程共1篇", shownText(share, R.id.tv_course_number));
    }

    @Test
    public void hospitalEducationListsByDeptAndSearchesItsCourses() {
        HospitalEducationActivity education = Robolectric.buildActivity(HospitalEducationActivity.class).setup().get();
        // The first fragment of the education screen is the by-department pane, whose right-hand
        // list shows the department's courses.
        Fragment byDept = education.getSupportFragmentManager().getFragments().get(0);
        assertTrue(idleUntil(() -> listOf("高血压患者出院指导").equals(names(pane(byDept, R.id.xlv_right)))));
        education.findViewById(R.id.right_imageview).performClick();
        Intent search = shadowOf(education).getNextStartedActivity();
        assertEquals(SearchCoursePageActivity.class.getName(), search.getComponent().getClassName());
        // The search icon starts the search page with accordType 1, which is only compared here.
        assertEquals(1, search.getIntExtra("accordType", 0));
    }

    @Test
    public void myCoursesByStatusOpenThePassedOnesPage() {
        MyCourseActivity mine = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        ListView courses = mine.findViewById(R.id.lv_my_upload_course);
        // All four of the nurse's courses show at first. The status popup's entry at position 1
        // then narrows the list to one course, whose page the test opens.
        assertTrue(idleUntil(() -> rows(courses) == 4));
        mine.findViewById(R.id.right_imageview).performClick();
        ListView statuses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        statuses.performItemClick(null, 1, 1);
        assertTrue(idleUntil(() -> rows(courses) == 1));
        // tap clicks the row's text. The detail page built from the started Intent must show the
        // title and load the course address into the Tencent WebView.
        tap(courses.getAdapter().getView(courses.getHeaderViewsCount(), null, courses), "高血压患者出院指导");
        HomeCourseDetailActivity page = open(HomeCourseDetailActivity.class, shadowOf(mine).getNextStartedActivity());
        assertEquals("高血压患者出院指导", shownText(page, R.id.title_name_txt));
        assertEquals("http://coursecenter.nurse-app.example/course-center-web/h5/course/4001/1001",
                ((WebView) page.findViewById(R.id.wv_course_detail)).getUrl());
    }

    @Test
    public void aPassedCoursesPageShowsItsAuthorAndCountsAndCountsTheRead() {
        // The course object is taken from the server's list and polled again at the end, because
        // its readNum is expected to change in place once the page counts the read.
        JSONObject course = (JSONObject) server.list("hospitalCourses").stream().filter(c -> ((JSONObject) c).getLongValue("id") == 4001).findFirst().get();
        // The read count is captured before the page opens, so the page must show this value and
        // the server must end one higher.
        int reads = course.getIntValue("readNum");
        // as MyCourseAdapter starts it for a passed course
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeCourseDetailActivity.class).putExtra("id", "4001")
                .putExtra("title", "高血压患者出院指导").putExtra("webUrl", "http://coursecenter.nurse-app.example/course-center-web/h5/course/4001/1001");
        HomeCourseDetailActivity page = open(HomeCourseDetailActivity.class, intent);
        // The author arrives with the detail answer, so waiting for it means the read and collect
        // counts checked next come from the same answer.
        assertTrue("the course's details did not load", idleUntil(() -> "李晓梅".equals(shownText(page, R.id.tv_author))));
        assertEquals(String.valueOf(reads), shownText(page, R.id.tv_read_num));
        assertEquals("(1)", shownText(page, R.id.tv_collect_num));
        // The read is reported after the page opens, so the server count is polled until it
        // reaches reads + 1.
        assertTrue("the read is counted", idleUntil(() -> course.getIntValue("readNum") == reads + 1));
    }

    /**
     * Renders rows through the adapter, starting at the first non-header position and taking
     * rows(list) of them. Rows that are not laid out on screen are still read.
     */
    private static List<String> ranks(ListView list) {
        List<String> ranks = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + rows(list); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            ranks.add(((TextView) row.findViewById(R.id.tv_name)).getText() + ":" + ((TextView) row.findViewById(R.id.tv_count)).getText());
        }
        return ranks;
    }
}
