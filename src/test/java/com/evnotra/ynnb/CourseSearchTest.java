/*
 * Robolectric tests of the course search page reached from four course libraries: the public
 * library, the hospital's, the shared courses and the training library. Each test logs in first
 * through @Before. searchFrom builds a library, follows its search entry, either a view id or
 * words on screen, and builds SearchCoursePageActivity from the Intent the library started. find
 * types a keyword, taps search and waits until the result list has rows. Rows are then checked by
 * name and text, and a tapped row's started Intent is checked for its screen and id.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.ClassroomTrainCourseTest.open;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.rows;
import static com.evnotra.ynnb.MyCoursesTest.listOf;
import static com.evnotra.ynnb.MyCoursesTest.names;
import static com.evnotra.ynnb.MyCoursesTest.tapRow;
import static com.evnotra.ynnb.TrainingHomeTest.row;
import static com.evnotra.ynnb.TrainingHomeTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evnotra.ynnb.activity.SearchCoursePageActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.education_course.activity.EducationCourseLibActivity;
import com.evnotra.ynnb.education_course.activity.EducationCourseLibDetailActivity;
import com.evnotra.ynnb.education_course.activity.EducationToShareActivity;
import com.evnotra.ynnb.education_course.activity.HospitalEducationActivity;
import com.evnotra.ynnb.training.TrainCourseBuyActivity;
import com.evnotra.ynnb.training.TrainCourseLibActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Job "course search": the libraries' search icons open the search page, whose keyword finds their courses. */
public class CourseSearchTest extends StandInTestBase {

    @Before
    public void logIn() {
        logInAs("13812345678", "abc123");
    }

    @Test
    public void aKeywordFindsThePublicLibrarysCoursesAndNoneOnce() {
        // Opened from the public library by tapping its search bar's words.
        SearchCoursePageActivity search = searchFrom(EducationCourseLibActivity.class, "搜索课程");
        ListView found = find(search, "护理");
        assertEquals(listOf("围手术期护理要点", "糖尿病患者的足部护理"), names(found));
        assertTrue(rowTexts(row(found, 0)).contains("浏览量120     6家医院已使用"));
        // The second result opens its detail with classId 3003.
        tapRow(found, 1);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(EducationCourseLibDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3003, page.getLongExtra("classId", 0));

        ((android.widget.EditText) search.findViewById(R.id.et_search)).setText("肿瘤");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(idleUntil(() -> search.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, found.getVisibility());
    }

    @Test
    public void aKeywordFindsTheHospitalsTheSharedAndTheTrainingCourses() {
        ListView hospital = find(searchFrom(HospitalEducationActivity.class, R.id.right_imageview), "术后");
        assertEquals(listOf("术后伤口的观察与护理", "腹腔镜术后早期活动"), names(hospital));
        tapRow(hospital, 0);
        // The search activity is not kept by the helper, so it is reached through the list's
        // context, the activity that hosts it.
        Intent page = shadowOf((Activity) hospital.getContext()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://coursecenter.nurse-app.example/course-center-web/h5/course/4003/1001", page.getStringExtra("webUrl"));

        // the hospital's own shared courses (本院)
        ListView shared = find(searchFrom(EducationToShareActivity.class, R.id.iv_serach_course), "护理");
        assertEquals(1, rows(shared));

        ListView training = find(searchFrom(TrainCourseLibActivity.class, "搜索课程"), "护理");
        assertEquals(listOf("静脉输液治疗护理规范精讲", "糖尿病足的预防与护理", "基础护理操作规范"), names(training));
        assertTrue(rowTexts(row(training, 1)).contains("浏览量128     9家医院已使用"));
        // The third training course opens the buy screen with courseId 13.
        tapRow(training, 2);
        Intent shop = shadowOf((Activity) training.getContext()).getNextStartedActivity();
        assertEquals(TrainCourseBuyActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(13, shop.getLongExtra("courseId", 0));
    }

    @Test
    public void theHistoryKeepsTheTenNewestKeywordsNewestFirst() {
        SearchCoursePageActivity search = searchFrom(EducationCourseLibActivity.class, "搜索课程");
        // Eleven keywords are searched, one more than the history holds.
        for (String keyword : listOf("静脉", "护理", "术后", "糖尿病", "肿瘤", "儿科", "急救", "康复", "营养", "心电", "感染")) {
            ((android.widget.EditText) search.findViewById(R.id.et_search)).setText(keyword);
            search.findViewById(R.id.tv_search).performClick();
        }
        // All eleven searches are answered before the history is read.
        idleUntilAnswered();
        ListView history = search.findViewById(R.id.lv_history);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            shown.add((String) history.getAdapter().getItem(i));
        }
        // Only ten are kept, newest first, so the first keyword searched, 静脉, has dropped out
        // while 感染, searched last, leads.
        assertEquals(listOf("感染", "心电", "营养", "康复", "急救", "儿科", "肿瘤", "糖尿病", "术后", "护理"), shown);
    }

    /** Starts the library as Android does and follows its search icon. */
    private static SearchCoursePageActivity searchFrom(Class<? extends Activity> library, int icon) {
        Activity screen = Robolectric.buildActivity(library).setup().get();
        screen.findViewById(icon).performClick();
        return open(SearchCoursePageActivity.class, shadowOf(screen).getNextStartedActivity());
    }

    /** Starts the library as Android does and taps the words of its search bar. */
    private static SearchCoursePageActivity searchFrom(Class<? extends Activity> library, String bar) {
        Activity screen = Robolectric.buildActivity(library).setup().get();
        tap(screen.getWindow().getDecorView(), bar);
        return open(SearchCoursePageActivity.class, shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Waits for at least one row, so find only suits keywords that match; the empty case is
     * handled inline in the first test.
     */
    private static ListView find(SearchCoursePageActivity search, String keyword) {
        ((android.widget.EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        ListView found = search.findViewById(R.id.xlv_result);
        assertTrue(idleUntil(() -> rows(found) > 0));
        return found;
    }
}
