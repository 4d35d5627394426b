/*
 * Drives the standardised-training screens in Robolectric. Each test logs in, opens a screen
 * either through the training home or with a hand-built intent, and waits for its data to load. It
 * then taps views and checks texts, toasts, dialogs and the next started activity. What a screen
 * writes, such as a self summary or saved and submitted scores, is checked in the data read
 * through training(...). It is then read back by reopening the nurse's plan. standardTrain and
 * handsOnScore rebuild their screens on every call, so each read sees what an earlier step stored.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.TrainingHomeTest.items;
import static com.evnotra.ynnb.TrainingHomeTest.row;
import static com.evnotra.ynnb.TrainingHomeTest.rowTexts;
import static com.evnotra.ynnb.TrainingHomeTest.training;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.training.HomeTrainActivity;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.training.exam.ExamInstructionsActivity;
import com.evnotra.ynnb.training.standard.AfterDepartmentSummaryActivity;
import com.evnotra.ynnb.training.standard.STHandsOnExamOrSceneTrainForNurseActivity;
import com.evnotra.ynnb.training.standard.SelfSummaryActivity;
import com.evnotra.ynnb.training.standard.StandardTrainActivity;
import com.evnotra.ynnb.training.standard.StandardTrainDetailActivity;
import com.evnotra.ynnb.training.standard.TrainGradeAssessmentActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.vo.StandardTrainForNurseVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs "standardised training" (plan, records, a step's detail, summaries, hands-on exam) and "grade assessment". */
public class StandardTrainTest extends StandInTestBase {

    @Test
    public void aNurseWritesHerSelfSummaryOnceAndTheDepartmentsReportShowsIt() {
        logInAs("13812345678", "abc123");
        StandardTrainActivity standard = standardTrain();
        XListView plan = standard.findViewById(R.id.xlv_st_plan);
        // The row order comes from the data: row 0 is the department self summary and row 3 is the
        // hands-on exam that handsOnScore opens.
        assertEquals(java.util.Arrays.asList("心内科出科自我小结", "岗前现场教学：心肺复苏", "护理技能操作考试", "入科操作考核：静脉输液"), contents(plan));
        TextView input = row(plan, 0).findViewById(R.id.tv_input);
        // An unwritten summary shows the fill-in label; after the submission below, the same row
        // reads as a view link and opens the report instead.
        assertEquals("待填写", input.getText().toString());
        input.performClick();
        SelfSummaryActivity self = buildStarted(idleUntilStarted(standard, SelfSummaryActivity.class));
        assertEquals("心内科—自我总结", ((TextView) self.findViewById(R.id.title_name_txt)).getText().toString());

        // The right title text is the submit action; with the field still empty it only toasts and
        // shows no dialog.
        self.getRightTextView().performClick();
        assertEquals("an empty summary", "请先输入总结内容", ShadowToast.getTextOfLatestToast());
        // Builds 120 NUL chars and replaces each with one character, giving a 120-character
        // summary that can be compared exactly after the round trip.
        String summary = new String(new char[120]).replace('\0', '学');
        text(self, R.id.et_self_summary, summary);
        self.getRightTextView().performClick();
        // Only the dialog's positive button sends the summary; the screen finishes once the reply
        // is handled, which idleUntil waits for.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(idleUntil(self::isFinishing));
        // The summary is stored on the report of step 601, the step behind plan row 0.
        assertEquals(summary, training("standardTrainSteps", "id", 601).getJSONObject("report").getString("selfSummary"));

        // A fresh plan screen reloads its rows, so row 0's label now reflects the stored summary.
        standard = standardTrain();
        input = row(standard.findViewById(R.id.xlv_st_plan), 0).findViewById(R.id.tv_input);
        assertEquals("查看", input.getText().toString());
        input.performClick();
        AfterDepartmentSummaryActivity report = buildStarted(idleUntilStarted(standard, AfterDepartmentSummaryActivity.class));
        // The summary block appears only when the report carries a self summary; the next test
        // sees it stay GONE for a report without one.
        assertTrue(idleUntil(() -> report.findViewById(R.id.rl_leve_depart_summary).isShown()));
        assertEquals(summary, ((TextView) report.findViewById(R.id.tv_leve_depart_summary)).getText().toString());
        assertEquals("总成绩：521.5", ((TextView) report.findViewById(R.id.tv_total_points)).getText().toString());
        assertEquals("2次", ((TextView) report.findViewById(R.id.tv_late_times)).getText().toString());
    }

    @Test
    public void theRecordsListOneTrainTypeAtATimeAndAReportWithoutSelfSummaryHidesIt() {
        logInAs("13812345678", "abc123");
        StandardTrainActivity standard = standardTrain();
        // The second guide tab switches the screen from the plan to its records list.
        standard.findViewById(R.id.tv_guide2).performClick();
        XListView records = standard.findViewById(R.id.xlv_st_records);
        // The records are filtered by train type; the first type holds only the annual summary
        // row.
        assertTrue(idleUntil(() -> contents(records).equals(java.util.Collections.singletonList("2024年度小结"))));
        row(records, 0).findViewById(R.id.tv_input).performClick();
        AfterDepartmentSummaryActivity report = buildStarted(idleUntilStarted(standard, AfterDepartmentSummaryActivity.class));
        assertTrue(idleUntil(() -> "0次".equals(((TextView) report.findViewById(R.id.tv_late_times)).getText().toString())));
        assertEquals(View.GONE, report.findViewById(R.id.rl_leve_depart_summary).getVisibility());

        View sorts = standard.findViewById(R.id.ll_sorts);
        ((android.view.ViewGroup) sorts).getChildAt(1).performClick();                  // 基地培训
        // Choosing the second sort child reloads the list with just that type's single row.
        assertTrue(idleUntil(() -> contents(records).equals(java.util.Collections.singletonList("基地培训：住院患者跌倒的预防"))));
        // Tapping the whole row, not its input label, opens the course with that record's
        // releaseId, 15 here.
        row(records, 0).performClick();
        Intent course = idleUntilStarted(standard, TrainCourseLearnActivity.class);
        assertEquals(15, course.getLongExtra("releaseId", 0));
    }

    @Test
    public void aStepsDetailShowsItsTeachersAndAnExamStepGoesOnToTheExam() {
        logInAs("13812345678", "abc123");
        Bundle extras = new Bundle();                       // as a record row starts it
        // Id 501 with queryType 4 and trainState 0 loads the on-site teaching step as its owner
        // sees it.
        extras.putLong("id", 501);
        extras.putInt("queryType", 4);
        extras.putBoolean("isMine", true);
        extras.putInt("trainState", 0);
        StandardTrainDetailActivity detail = Robolectric.buildActivity(StandardTrainDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StandardTrainDetailActivity.class).putExtras(extras)).setup().get();
        assertTrue(idleUntil(() -> "岗前现场教学：心肺复苏".equals(((TextView) detail.findViewById(R.id.tv_name_mine)).getText().toString())));
        List<String> texts = texts(detail.getWindow().getDecorView());
        // Checks the place, both teachers, the step type and the dash shown for an empty field
        // anywhere in the view tree.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("技能培训中心", "陈刚", "王丽", "现场教学", "--")));

        // The same bundle is reused: only id, queryType and trainState change, and isMine stays
        // true.
        extras.putLong("id", 603);
        extras.putInt("queryType", 1);
        extras.putInt("trainState", 3);
        StandardTrainDetailActivity exam = Robolectric.buildActivity(StandardTrainDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StandardTrainDetailActivity.class).putExtras(extras)).setup().get();
        // For this exam step in trainState 3, the detail screen forwards straight to the exam
        // instructions with the paper and student release ids, then finishes itself.
        Intent instructions = idleUntilStarted(exam, ExamInstructionsActivity.class);
        assertEquals(32, instructions.getLongExtra("releasePaperId", 0));
        assertEquals(3201, instructions.getLongExtra("releaseStudentId", 0));
        assertTrue(exam.isFinishing());
    }

    @Test
    public void theTeacherSavesAndSubmitsScoresAndTheNurseSeesHersInTheHandsOnExam() {
        logInAs("13812345678", "abc123");
        TrainGradeAssessmentActivity viewOnly = assessment(false);      // as a to-do row of a graded assessment starts it
        // With inputScoreFunc false the submit button stays hidden, so the screen is read-only.
        assertEquals(View.GONE, viewOnly.findViewById(R.id.btn_sumbit_grade).getVisibility());

        TrainGradeAssessmentActivity grading = assessment(true);        // as a to-do row waiting for scores starts it
        ListView list = grading.findViewById(R.id.lv_assessment);
        // Row 0 is the first of the three students the assessment lists.
        score(list, 0).setText("92");
        grading.getRightTextView().performClick();                       // 保存
        assertTrue(idleUntil(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast())));
        // Saving stores the score as the string "92" on student 0 of assessment 701 without
        // submitting it.
        assertEquals("92", training("standardTrainAssessments", "id", 701).getJSONArray("students").getJSONObject(0).getString("score"));
        // handsOnScore reopens the nurse's plan, so this read reflects the stored but unsubmitted
        // state.
        assertEquals("the nurse sees no score before the submission", "--", handsOnScore());

        grading.findViewById(R.id.btn_sumbit_grade).performClick();
        // The confirm dialog counts students still without a score; here one remains, and
        // confirming treats that student as absent.
        assertTrue(rowTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("还有1位学员成绩未录入，将视为缺考。"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // The latest toast is the assertion message, so a failed submission shows the reply's
        // text.
        assertTrue(ShadowToast.getTextOfLatestToast(), idleUntil(() -> grading.findViewById(R.id.btn_sumbit_grade).getVisibility() == View.GONE));
        assertEquals("录入成功！", ShadowToast.getTextOfLatestToast());
        // After submission the score fields are disabled; row 1 is checked once the list redraws.
        assertTrue("scores are final", idleUntil(() -> !score(list, 1).isEnabled()));
        // The nurse now sees the submitted score with its unit suffix.
        assertEquals("92分", handsOnScore());
    }

    /** The standardised training as the training home's button opens it, once its plan has loaded. */
    private static StandardTrainActivity standardTrain() {
        HomeTrainActivity home = Robolectric.buildActivity(HomeTrainActivity.class).setup().get();
        // Waits until the home layout holds the standard-training entry before tapping it.
        assertTrue(idleUntil(() -> home.findViewById(R.id.rl_standard) != null));
        home.findViewById(R.id.rl_standard).performClick();
        StandardTrainActivity standard = buildStarted(idleUntilStarted(home, StandardTrainActivity.class));
        // The plan counts as loaded only at exactly four rows, the count every caller relies on.
        assertTrue(idleUntil(() -> standard.findViewById(R.id.xlv_st_plan) != null
                && contents(standard.findViewById(R.id.xlv_st_plan)).size() == 4));
        return standard;
    }

    private static List<String> contents(XListView list) {
        // Maps each adapter item to its content text; any item that is not a
        // StandardTrainForNurseVO makes the cast throw.
        List<String> contents = new ArrayList<>();
        for (Object item : items(list)) contents.add(((StandardTrainForNurseVO) item).getContent());
        return contents;
    }

    private static TrainGradeAssessmentActivity assessment(boolean inputScoreFunc) {
        // Starts the grading screen for assessment 701 with the extras a to-do row would pass;
        // inputScoreFunc decides whether scores can be entered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainGradeAssessmentActivity.class)
                .putExtra("id", 701L).putExtra("inputScoreFunc", inputScoreFunc);
        TrainGradeAssessmentActivity screen = Robolectric.buildActivity(TrainGradeAssessmentActivity.class, intent).setup().get();
        // getChildCount counts laid-out row views rather than adapter items, so all three students
        // must fit on screen.
        assertTrue(idleUntil(() -> ((ListView) screen.findViewById(R.id.lv_assessment)).getChildCount() == 3));
        assertEquals("入科操作考核：静脉输液", ((TextView) screen.findViewById(R.id.tv_assessment_title)).getText().toString());
        return screen;
    }

    private static EditText score(ListView list, int row) {
        // The index is a child-view index, so it is valid only for rows currently laid out.
        return list.getChildAt(row).findViewById(R.id.et_score);
    }

    /** The score on the nurse's hands-on exam, opened from its row of her plan. */
    private static String handsOnScore() {
        StandardTrainActivity standard = standardTrain();
        // Row 3 of the plan is the hands-on exam step whose score is read.
        row(standard.findViewById(R.id.xlv_st_plan), 3).performClick();
        STHandsOnExamOrSceneTrainForNurseActivity exam = buildStarted(idleUntilStarted(standard, STHandsOnExamOrSceneTrainForNurseActivity.class));
        assertTrue(idleUntil(() -> "入科操作考核：静脉输液".equals(((TextView) exam.findViewById(R.id.tv_name_mine)).getText().toString())));
        assertTrue(rowTexts(exam.findViewById(R.id.ll_address_mine)).contains("护理技能培训中心"));
        return ((TextView) exam.findViewById(R.id.tv_scores_mine)).getText().toString();
    }
}
