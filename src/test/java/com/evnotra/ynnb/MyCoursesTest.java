/*
 * Checks the user's own education courses screen, reached from the personal hub's cell 2, against
 * a server restarted before each test. The first fragment lists the user's uploads in a right
 * pane, filtered by the status picked in a left pane. The second fragment, the hospital's courses,
 * has two child fragments: one filtered by department and one by sort. Other test classes also use
 * the static helpers names, tapRow, listOf and course. names reads each row's course-name text, or
 * a plain name text when there is none, and course looks up a record in either server course list.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.ClassroomTrainCourseTest.open;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.rows;
import static com.evnotra.ynnb.PersonalCentreTest.openHub;
import static com.evnotra.ynnb.PersonalCentreTest.shownText;
import static com.evnotra.ynnb.PersonalCentreTest.tapCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.HomeMeActivity;
import com.evnotra.ynnb.activity.HospitalCourseDetailActivity;
import com.evnotra.ynnb.personal_center.activity.EducationCourseForMyActivity;
import com.evnotra.ynnb.personal_center.activity.MyCourseDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job "my education courses" (hub cell 2): my uploads by review status, my hospital's courses by dept and by sort. */
public class MyCoursesTest extends StandInTestBase {

    @Before
    public void sampleData() throws Exception {
        // A restart before each test is needed because the tests change favourites, read counts
        // and key points on the server.
        stopServer();
        startServer();
    }

    @Test
    public void myUploadsByStatusOpenTheirPages() {
        EducationCourseForMyActivity mine = openMine();
        // Both panes belong to the first fragment, the uploads by status. The status selected at
        // the start shows a single course.
        ListView left = pane(mine.getSupportFragmentManager().getFragments().get(0), R.id.lv_left);
        ListView right = pane(mine.getSupportFragmentManager().getFragments().get(0), R.id.xlv_right);
        assertEquals(listOf("心衰患者的液体管理"), names(right));
        // Left item 1 picks another status, whose course opens the user's own course page.
        left.getAdapter().getView(1, null, left).performClick();
        assertTrue(idleUntil(() -> listOf("冠心病患者的饮食护理").equals(names(right))));
        tapRow(right, 0);
        MyCourseDetailActivity pending = open(MyCourseDetailActivity.class, shadowOf(mine).getNextStartedActivity());
        assertTrue(idleUntil(() -> "冠心病患者的饮食护理".equals(shownText(pending, R.id.title_name_txt))));
        assertEquals("课程原创于昆明市第一人民医院", shownText(pending, R.id.tv_hosName));

        // Left item 3 picks a status whose course opens the hospital course page, with the
        // course's web URL as an extra.
        left.getAdapter().getView(3, null, left).performClick();
        assertTrue(idleUntil(() -> listOf("高血压患者出院指导").equals(names(right))));
        tapRow(right, 0);
        HospitalCourseDetailActivity passed = open(HospitalCourseDetailActivity.class, shadowOf(mine).getNextStartedActivity());
        assertEquals("http://coursecenter.nurse-app.example/course-center-web/h5/course/4001/1001", passed.getIntent().getStringExtra("webUrl"));
        assertTrue(idleUntil(() -> "李晓梅".equals(shownText(passed, R.id.tv_author_name))));
        assertEquals("1", shownText(passed, R.id.tv_collect_num));
        // Opening the page counts a read, raising course 4001's readNum to 12.
        assertTrue(idleUntil(() -> course(4001).getIntValue("readNum") == 12));
        // it is in her favourites: tapping takes it out
        passed.findViewById(R.id.ll_add_collect).performClick();
        assertTrue(idleUntil(() -> "0".equals(shownText(passed, R.id.tv_collect_num))));
        assertTrue(course(4001).getJSONArray("collectedBy").isEmpty());
    }

    @Test
    public void myHospitalsCoursesByDeptAndSortGetKeyPoints() {
        EducationCourseForMyActivity mine = openMine();
        // Switching to the hospital tab makes the search icon visible, which is what the wait
        // checks.
        mine.findViewById(R.id.tv_my_hospitol).performClick();
        assertTrue(idleUntil(() -> mine.findViewById(R.id.iv_serach_course).getVisibility() == View.VISIBLE));
        // Fragment index 1 is the hospital fragment. Its child manager holds the by-department
        // fragment at 0 and the by-sort one at 1.
        Fragment hospital = mine.getSupportFragmentManager().getFragments().get(1);
        Fragment byDept = hospital.getChildFragmentManager().getFragments().get(0);
        ListView depts = pane(byDept, R.id.lv_left);
        ListView courses = pane(byDept, R.id.xlv_right);
        assertTrue(idleUntil(() -> listOf("高血压患者出院指导").equals(names(courses))));
        assertEquals(listOf("心血管内科", "普外科"), names(depts));
        // Depts item 1 is the second department, and the right pane reloads with its two courses.
        depts.getAdapter().getView(1, null, depts).performClick();
        assertTrue(idleUntil(() -> listOf("术后伤口的观察与护理", "腹腔镜术后早期活动").equals(names(courses))));

        Fragment bySort = hospital.getChildFragmentManager().getFragments().get(1);
        // The by-sort fragment's view may not exist yet, so the wait checks it before reading the
        // panes.
        assertTrue(idleUntil(() -> bySort.getView() != null && listOf("健康教育", "康复指导").equals(names(pane(bySort, R.id.lv_left)))));
        assertEquals(listOf("高血压患者出院指导", "术后伤口的观察与护理"), names(pane(bySort, R.id.xlv_right)));

        // courses is still the by-department right pane, so row 1 is the second department's
        // second course.
        tapRow(courses, 1);
        HospitalCourseDetailActivity page = open(HospitalCourseDetailActivity.class, shadowOf(mine).getNextStartedActivity());
        assertEquals("腹腔镜术后早期活动", shownText(page, R.id.title_name_txt));
        assertTrue(idleUntil(() -> "王芳".equals(shownText(page, R.id.tv_author_name))));
        // Tapping the key points opens a popup. Its text is saved to the course's contentPoint on
        // the server and shown back on the page, trimmed before comparing.
        tap(page.findViewById(R.id.point_tv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.edt_diagnosis)).setText("术后6小时可床边活动");
        popup.getContentView().findViewById(R.id.btn_save).performClick();
        assertTrue(idleUntil(() -> shownText(page, R.id.point_tv).trim().equals("术后6小时可床边活动")));
        assertEquals("术后6小时可床边活动", course(4006).getString("contentPoint"));
    }

    private static EducationCourseForMyActivity openMine() {
        HomeMeActivity hub = openHub("13812345678", "abc123").get();
        tapCell(hub, 2);
        EducationCourseForMyActivity mine = open(EducationCourseForMyActivity.class, shadowOf(hub).getNextStartedActivity());
        // Waits until the uploads pane has a row, so callers can read it without waiting.
        assertTrue(idleUntil(() -> rows(pane(mine.getSupportFragmentManager().getFragments().get(0), R.id.xlv_right)) > 0));
        return mine;
    }

    static <T extends View> T pane(Fragment fragment, int id) {
        // The fragment's view must already be created, since getView returns null before that.
        return fragment.getView().findViewById(id);
    }

    /** The names a list's rows show (the first text view of each row). */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Starts at the first position after the headers and reads rows(list) items, so footers
        // are skipped.
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + rows(list); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.tv_course_name);
            // Course rows carry tv_course_name. Other lists, such as departments, carry tv_name
            // instead.
            names.add((name == null ? (TextView) row.findViewById(R.id.tv_name) : name).getText().toString());
        }
        return names;
    }

    static void tapRow(ListView list, int n) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
        // Clicks rl_course when the row has it, otherwise the whole row.
        View course = row.findViewById(R.id.rl_course);
        (course == null ? row : course).performClick();
    }

    static List<String> listOf(String... names) {
        // Returns a fixed-size list backed by the arguments, which compares with equals against
        // any List.
        return java.util.Arrays.asList(names);
    }

    static JSONObject course(long id) {
        // publicCourses is searched before hospitalCourses, so an id found in both returns the
        // public record.
        for (String list : new String[]{"publicCourses", "hospitalCourses"}) {
            for (Object course : server.list(list)) {
                if (((JSONObject) course).getLongValue("id") == id) return (JSONObject) course;
            }
        }
        throw new AssertionError("no course " + id);
    }
}
