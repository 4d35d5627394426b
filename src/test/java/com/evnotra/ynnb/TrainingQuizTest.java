/*
 * Tests the course quiz under Robolectric along two paths, both starting from the learned course
 * screen that course() builds. The first retakes the quiz from its records and answers both
 * questions. It then uses the answer sheet to jump back to question 1 by delivering a new intent
 * to the still-open quiz. Finally it hands in through the confirm dialog and expects a pass on the
 * result screen and on the course. The second opens the oldest, failed record and checks the full
 * review, its sheet's jump to question 2, the wrong-answers view and the retake button.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.TrainingHomeTest.items;
import static com.evnotra.ynnb.TrainingHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.training.elective.activity.TestPerformanceActivity;
import com.evnotra.ynnb.training.elective.activity.TestRecordsActivity;
import com.evnotra.ynnb.training.exam.DoTestActivity;
import com.evnotra.ynnb.training.exam.ReviewTestAnalysisActivity;
import com.evnotra.ynnb.training.exam.TestSheetActivity;
import com.evnotra.ynnb.training.learned.activity.ReviewTestActivity;
import com.evnotra.ynnb.training.learned.activity.ReviewTestAnswerSheetActivity;
import com.evnotra.ynnb.vo.PaperRecordRspDTO;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job "course quiz": a quiz taken and handed in, its records, and a record reviewed in full or by its wrong answers. */
public class TrainingQuizTest extends StandInTestBase {

    @Test
    public void aRetakeIsAnsweredWithTheSheetAndHandedIn() throws Exception {
        logInAs("13812345678", "abc123");
        TrainCourseLearnActivity course = course();
        tap(course.getWindow().getDecorView(), "查看测验");
        TestRecordsActivity records = buildStarted(shadowOf(course).getNextStartedActivity());
        // Waits for the records to load; the resit label must report one retake left before the
        // retake button is tapped.
        assertTrue(idleUntil(() -> "（1次重考机会）".contentEquals(((TextView) records.findViewById(R.id.tv_resit_times)).getText())));
        tap(records.getWindow().getDecorView(), "再次考试");
        Intent start = shadowOf(records).getNextStartedActivity();
        // The controller is kept, not just the activity, because the sheet later returns to this
        // same quiz through newIntent.
        ActivityController<DoTestActivity> quiz = Robolectric.buildActivity(DoTestActivity.class, start).setup();
        DoTestActivity test = quiz.get();
        assertTrue(idleUntil(() -> "2".contentEquals(((TextView) test.findViewById(R.id.tv_total_size)).getText())));
        choose(test, 0);                                      // 骶尾部
        test.findViewById(R.id.tv_next_question).performClick();
        // Advancing slides to the next question, so one second of looper time passes before the
        // number is polled for "2.".
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));     // the slide
        assertTrue(idleUntil(() -> "2.".contentEquals(((TextView) test.findViewById(R.id.tv_question_no)).getText())));
        choose(test, 1);                                      // 错误

        test.findViewById(R.id.tv_answer_sheet).performClick();
        // The sheet is started for a result, so its intent is taken from
        // getNextStartedActivityForResult rather than the plain started list.
        TestSheetActivity sheet = buildStarted(shadowOf(test).getNextStartedActivityForResult().intent);
        tap(row(sheet.findViewById(R.id.gv_question_numbers), 0), "1");
        Intent back = shadowOf(sheet).getNextStartedActivity();
        // The sheet's target is declared singleTask, so on a device it reuses the running quiz;
        // the test mirrors this by passing the intent to newIntent instead of building a second
        // quiz.
        assertEquals("the sheet jumps back to the open quiz", ActivityInfo.LAUNCH_SINGLE_TASK, launchMode(back));
        quiz.newIntent(back);
        // Question 2 was open when the sheet was shown; after the jump the quiz shows question 1
        // again.
        assertEquals("1.", ((TextView) test.findViewById(R.id.tv_question_no)).getText().toString());

        test.findViewById(R.id.tv_submit_answers).performClick();
        // Handing in asks for confirmation; the latest dialog's positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestPerformanceActivity performance = buildStarted(idleUntilStarted(test, TestPerformanceActivity.class));
        assertTrue(idleUntil(() -> texts(performance.getWindow().getDecorView()).contains("测验合格")));
        // The course screen must update by itself after the hand-in; the failure message holds the
        // course texts as they were before the wait.
        assertTrue(texts(course.getWindow().getDecorView()).toString(),
                idleUntil(() -> texts(course.getWindow().getDecorView()).contains("（测验合格）")));
    }

    @Test
    public void aRecordIsReviewedInFullAndByItsWrongAnswers() {
        logInAs("13812345678", "abc123");
        TrainCourseLearnActivity course = course();
        tap(course.getWindow().getDecorView(), "查看测验");
        TestRecordsActivity records = buildStarted(shadowOf(course).getNextStartedActivity());
        ListView list = records.findViewById(R.id.test_records_list);
        assertTrue(idleUntil(() -> !items(list).isEmpty()));
        List<PaperRecordRspDTO> taken = items(list);
        // The click goes through the list's item-click path with no row view; taken.size() - 1 is
        // the last row, for example index 3 when four records are listed.
        list.performItemClick(null, taken.size() - 1, 0);         // the first one, failed
        TestPerformanceActivity performance = buildStarted(shadowOf(records).getNextStartedActivity());
        assertTrue(idleUntil(() -> texts(performance.getWindow().getDecorView()).contains("测验不合格")));

        performance.findViewById(R.id.btn_test_report_all).performClick();
        // Built through a controller so the sheet's return can later be delivered to this same
        // review with newIntent.
        ActivityController<ReviewTestActivity> review = Robolectric.buildActivity(ReviewTestActivity.class,
                shadowOf(performance).getNextStartedActivity()).setup();
        assertEquals("压力性损伤最好发的部位是？", ((TextView) review.get().findViewById(R.id.tv_question_content)).getText().toString());
        review.get().findViewById(R.id.tv_answer_sheet).performClick();
        ReviewTestAnswerSheetActivity sheet = buildStarted(shadowOf(review.get()).getNextStartedActivity());
        // Clicking the checkbox in the second cell (index 1) asks the review to move to question
        // 2.
        row(sheet.findViewById(R.id.gv_question_numbers), 1).findViewById(R.id.tv_number_checkbox).performClick();
        Intent back = shadowOf(sheet).getNextStartedActivity();
        // The intent must name ReviewTestActivity, which is then fed to the existing review rather
        // than a new one.
        assertEquals("the sheet goes back to the review it was opened from", ReviewTestActivity.class.getName(), back.getComponent().getClassName());
        review.newIntent(back);
        assertEquals("对受压部位发红的皮肤应用力按摩。", ((TextView) review.get().findViewById(R.id.tv_question_content)).getText().toString());

        performance.findViewById(R.id.btn_test_report_error).performClick();
        Activity wrong = buildStarted(shadowOf(performance).getNextStartedActivity());
        // The wrong-answer analysis is a different activity class from the full review, so the
        // class itself is checked.
        assertEquals(ReviewTestAnalysisActivity.class, wrong.getClass());
        tap(wrong.getWindow().getDecorView(), "错题");
        // Idling lets the view switch to the wrong answers before its texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(wrong.getWindow().getDecorView()).contains("对受压部位发红的皮肤应用力按摩。"));

        tap(performance.getWindow().getDecorView(), "再次考试");
        // The retake on the result screen must start a quiz; the assertion needs a non-null result
        // from the wait.
        assertNotNull("the retake opens the quiz", idleUntilStarted(performance, DoTestActivity.class));
    }

    /** The quizzed course, learned to the end, as its row opens it. */
    private static TrainCourseLearnActivity course() {
        // Release 12, course 102 and training type 1, the extras the course's row passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainCourseLearnActivity.class)
                .putExtra("releaseId", 12L).putExtra("courseId", 102L).putExtra("trainType", 1);
        TrainCourseLearnActivity course = Robolectric.buildActivity(TrainCourseLearnActivity.class, intent).setup().get();
        // Waits for the quiz link's text, which shows the course detail has loaded, before handing
        // the screen back.
        assertTrue(idleUntil(() -> texts(course.getWindow().getDecorView()).contains("查看测验")));
        return course;
    }

    private static void choose(DoTestActivity test, int choice) {
        // Clicks the choice row at the given index; index 0 is the first option.
        row(test.findViewById(R.id.lv_choices), choice).performClick();
    }

    /**
     * Reads the launch mode from the package manager's entry for the intent's target, such as
     * LAUNCH_SINGLE_TASK; getActivityInfo throws if that component is not registered.
     */
    static int launchMode(Intent intent) throws Exception {
        return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
    }
}
