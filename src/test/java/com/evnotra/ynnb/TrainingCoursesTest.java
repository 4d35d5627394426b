/*
 * Robolectric tests for required courses and electives: the obligate plan and record, studying a
 * course's file, searching for an elective, joining it, and leaving it from the learning list.
 * Each test waits until a list holds given course names, taps rows built through
 * TrainingHomeTest's row helper, and checks the trainingLearners records on the server. Results
 * from course pages are delivered to the list by hand with receiveResult, which makes the list
 * reload. names and progressOf are package-visible for the other training tests.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.TrainingHomeTest.items;
import static com.evnotra.ynnb.TrainingHomeTest.row;
import static com.evnotra.ynnb.TrainingHomeTest.rowTexts;
import static com.evnotra.ynnb.TrainingHomeTest.training;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.PdfViewerActivity;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.training.elective.activity.BeLearningActivity;
import com.evnotra.ynnb.training.elective.activity.ElectiveActivity;
import com.evnotra.ynnb.training.elective.activity.SearchCourseByContentActivity;
import com.evnotra.ynnb.training.obligate.ObligateActivity;
import com.evnotra.ynnb.vo.CompulsoryCouserRespVO;
import com.evnotra.ynnb.vo.ElectiveCouserListForAppRespDTO;
import com.evnotra.ynnb.vo.ElectiveCouserRespVO;
import com.evnotra.ynnb.vo.LearnCouserRespVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs "required courses" and "electives": the lists, a course studied to the end, joining, searching, leaving. */
public class TrainingCoursesTest extends StandInTestBase {

    @Test
    public void aRequiredCourseStudiedToTheEndMovesFromThePlanToTheRecord() {
        logInAs("13812345678", "abc123");
        ObligateActivity obligate = Robolectric.buildActivity(ObligateActivity.class).setup().get();
        ListView plan = obligate.findViewById(R.id.lv_obligate_plan);
        // The wait ends once the plan holds the course to study; a course already learned must be
        // absent.
        assertTrue(idleUntil(() -> names(plan).contains("住院患者跌倒的预防")));
        assertFalse("learned", names(plan).contains("压力性损伤的预防与护理"));
        // A course that has not started yet is refused with a toast.
        row(plan, names(plan).indexOf("护理文书书写规范")).performClick();
        assertEquals("该课程尚未开始，您无法学习", ShadowToast.getTextOfLatestToast());

        row(plan, names(plan).indexOf("住院患者跌倒的预防")).performClick();
        // The plan starts the course for a result, and the test builds the course page from that
        // intent.
        Intent open = shadowOf(obligate).getNextStartedActivityForResult().intent;
        TrainCourseLearnActivity course = Robolectric.buildActivity(TrainCourseLearnActivity.class, open).setup().get();
        ListView files = course.findViewById(R.id.lv_files);
        // The wait needs the adapter to exist and to report exactly one file.
        assertTrue(idleUntil(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1));
        row(files, 0).performClick();
        assertEquals(PdfViewerActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
        // Opening the PDF marks file 1501 of release 15 as studied, which is status 2 on the
        // server.
        assertTrue("studied", idleUntil(() -> progressOf(15, 1501) == 2));
        course.onBackPressed();
        // The course page's result is handed to the plan by hand, and the plan then reloads
        // without the studied course.
        shadowOf(obligate).receiveResult(open, shadowOf(course).getResultCode(), shadowOf(course).getResultIntent());
        assertTrue("no longer in the plan", idleUntil(() -> !names(plan).contains("住院患者跌倒的预防")));

        // A fresh obligate page, switched to its record tab, must list the course.
        ObligateActivity again = Robolectric.buildActivity(ObligateActivity.class).setup().get();
        tap(again.getWindow().getDecorView(), "参加记录");
        ListView record = again.findViewById(R.id.lv_obligate_record);
        assertTrue("in the record", idleUntil(() -> names(record).contains("住院患者跌倒的预防")));
    }

    @Test
    public void anElectiveIsFoundJoinedAndLeft() {
        logInAs("13812345678", "abc123");
        ElectiveActivity elective = Robolectric.buildActivity(ElectiveActivity.class).setup().get();
        ListView plan = elective.findViewById(R.id.lv_elective_plan);
        assertTrue(idleUntil(() -> names(plan).contains("护理礼仪与沟通技巧") && names(plan).contains("心肺复苏实操培训")));
        tap(elective.getWindow().getDecorView(), "参加记录");
        ListView record = elective.findViewById(R.id.lv_elective_record);
        // Before joining, the record list holds exactly one begun course.
        assertTrue("begun", idleUntil(() -> names(record).equals(java.util.Arrays.asList("慢性伤口护理"))));

        elective.getRightShareButton().performClick();
        SearchCourseByContentActivity search = buildStarted(shadowOf(elective).getNextStartedActivity());
        ListView found = search.findViewById(R.id.lv_search_result);
        search(search, "沟通");
        assertTrue(idleUntil(() -> items(found).size() == 1));
        assertTrue(rowTexts(row(found, 0)).contains("护理礼仪与沟通技巧"));
        // performItemClick takes the list position, which counts any header views, while row and
        // items index the adapter's items; position 1 opens release 21.
        found.performItemClick(null, 1, 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(21, open.getLongExtra("releaseId", 0));

        TrainCourseLearnActivity course = Robolectric.buildActivity(TrainCourseLearnActivity.class, open).setup().get();
        TextView learn = course.findViewById(R.id.tv_learn_btn);
        // The learn button reads as the join label until the course is joined; joining sets
        // joinLearnFlag to 1 on release 21's learner record.
        assertTrue(idleUntil(() -> "加入学习".equals(learn.getText().toString())));
        learn.performClick();
        assertTrue("joined", idleUntil(() -> "加入学习成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, training("trainingLearners", "releaseId", 21).getIntValue("joinLearnFlag"));

        ActivityController<BeLearningActivity> learning = Robolectric.buildActivity(BeLearningActivity.class).setup();
        ListView list = learning.get().findViewById(R.id.xlv_learning);
        assertTrue(idleUntil(() -> names(list).contains("护理礼仪与沟通技巧") && names(list).contains("慢性伤口护理")));
        learning.get().getRightTextView().performClick();
        // The right title text is tapped before a row's check box is ticked; delete then asks for
        // confirmation, and the positive button leaves the course.
        row(list, names(list).indexOf("护理礼仪与沟通技巧")).findViewById(R.id.iv_check).performClick();
        learning.get().findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue("left", idleUntil(() -> names(list).equals(java.util.Arrays.asList("慢性伤口护理"))));
        // After leaving, no learner record for release 21 may remain.
        for (Object learner : server.list("trainingLearners")) {
            assertFalse(((JSONObject) learner).getIntValue("releaseId") == 21);
        }
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyView() {
        logInAs("13812345678", "abc123");
        SearchCourseByContentActivity search = Robolectric.buildActivity(SearchCourseByContentActivity.class).setup().get();
        search(search, "没有这门课");
        // The empty view is looked for among the views shown; the result list must be hidden and
        // no screen may start.
        assertTrue(idleUntil(() -> shown(search.getWindow().getDecorView(), View.class).stream().anyMatch(v -> v.getId() == R.id.ll_render_empty)));
        assertEquals(View.GONE, search.findViewById(R.id.lv_search_result).getVisibility());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    // --- shared with the other training tests ---

    /** The names of the courses a list shows. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Each item adds the name of whichever of the four course types it is; items of any other
        // type add nothing.
        for (Object item : items(list)) {
            if (item instanceof CompulsoryCouserRespVO) names.add(((CompulsoryCouserRespVO) item).getCourseName());
            if (item instanceof ElectiveCouserListForAppRespDTO) names.add(((ElectiveCouserListForAppRespDTO) item).getCourseName());
            if (item instanceof ElectiveCouserRespVO) names.add(((ElectiveCouserRespVO) item).getCourseName());
            if (item instanceof LearnCouserRespVO) names.add(((LearnCouserRespVO) item).getCourseName());
        }
        return names;
    }

    /** The stand-in's status of a file studied by user 1001. */
    static int progressOf(long releaseId, long resourceId) {
        // The scan looks for account 1001's learner record for the release and then for the file
        // inside it; a missing record or file gives 0, so a wait for status 2 keeps waiting.
        for (Object o : server.list("trainingLearners")) {
            JSONObject learner = (JSONObject) o;
            if (learner.getLongValue("releaseId") == releaseId && learner.getLongValue("accountId") == 1001) {
                for (Object file : learner.getJSONArray("files")) {
                    if (((JSONObject) file).getLongValue("resourceId") == resourceId) return ((JSONObject) file).getIntValue("status");
                }
            }
        }
        return 0;
    }

    private static void search(Activity search, String text) {
        // The search runs when the bar is clicked, so the text is set first.
        text(search, R.id.et_ui_search_text, text);
        search.findViewById(R.id.ui_search_bar).performClick();
    }
}
