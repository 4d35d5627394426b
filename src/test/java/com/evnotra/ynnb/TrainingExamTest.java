/*
 * Drives the exam screens under Robolectric: each test logs in as one of two accounts, then builds
 * every activity from the intent the previous one started, so a test follows the app's own
 * navigation. Lists, labels, toasts and started screens arrive only after server replies, so each
 * check waits with idleUntil or idleUntilStarted before it asserts. Two tests change the server,
 * one by rerouting its clock and one by stopping it, and both restore it in a finally block so
 * later tests get the usual replies. Small helpers at the end read exam titles, send a real touch,
 * pick choices, move on and hand a paper in.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.TrainingHomeTest.items;
import static com.evnotra.ynnb.TrainingHomeTest.row;
import static com.evnotra.ynnb.TrainingHomeTest.rowTexts;
import static com.evnotra.ynnb.TrainingQuizTest.launchMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.training.ScanQrCodeActivity;
import com.evnotra.ynnb.training.exam.AnswerSheetActivity;
import com.evnotra.ynnb.training.exam.DoExaminationActivity;
import com.evnotra.ynnb.training.exam.ExamInstructionsActivity;
import com.evnotra.ynnb.training.exam.ExamRecordsActivity;
import com.evnotra.ynnb.training.exam.ExamReportActivity;
import com.evnotra.ynnb.training.exam.HomeExamnationActivity;
import com.evnotra.ynnb.training.exam.ReviewExaminationAnalysisActivity;
import com.evnotra.ynnb.training.exam.ReviewExaminationAnswerSheetActivity;
import com.evnotra.ynnb.utils.NetworkConfigUtil;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job "exams": the lists, the notice and sign-in, sitting an exam, and a finished one's records, report and analysis. */
public class TrainingExamTest extends StandInTestBase {

    /**
     * Sits a whole exam: it picks the exam from the waiting list, starts it from the notice,
     * answers all four questions, jumps back to question 2 through the answer sheet, leaves the
     * screen once and hands in, and it expects the report to show a pass at 100.0.
     */
    @Test
    public void anExamIsSatWithTheSheetAndALeaveCountedAndHandedIn() throws Exception {
        logInAs("13812345678", "abc123");
        HomeExamnationActivity exams = Robolectric.buildActivity(HomeExamnationActivity.class).setup().get();
        ListView waiting = exams.findViewById(R.id.lv_not_examnation);
        assertTrue(idleUntil(() -> names(waiting).contains("2025年度护理理论考核")));
        assertEquals("the phone's clock agrees with the server's", View.GONE, exams.findViewById(R.id.rl_mask).getVisibility());
        // The row index is looked up by title, so the test does not depend on the order in which
        // the server lists the exams.
        tap(row(waiting, names(waiting).indexOf("2025年度护理理论考核")), "2025年度护理理论考核");
        ExamInstructionsActivity notice = buildStarted(shadowOf(exams).getNextStartedActivity());
        TextView start = notice.findViewById(R.id.btn_start_test);
        // The label is set only after the notice loads; for an exam that needs a sign-in it reads
        // differently (see anExamThatAsksForASignInIsScannedIn).
        assertTrue(idleUntil(() -> "开始考试".contentEquals(start.getText())));
        start.performClick();

        // The controller is kept as sitting because the test later sends this same instance a new
        // intent and pauses and resumes it.
        ActivityController<DoExaminationActivity> sitting = Robolectric.buildActivity(DoExaminationActivity.class,
                shadowOf(notice).getNextStartedActivity()).setup();
        DoExaminationActivity exam = sitting.get();
        // A total of 4 means the paper has loaded, so choices are tapped only after their rows
        // exist.
        assertTrue(idleUntil(() -> "4".contentEquals(((TextView) exam.findViewById(R.id.tv_total_size)).getText())));
        // Choices are zero-based rows of lv_choices, so 1 is the second option.
        choose(exam, 1);                              // 100～120次/分
        next(exam);
        choose(exam, 0);                              // 正确
        next(exam);
        // Both rows 0 and 1 are tapped for this question, so each tap must add to the selection
        // instead of replacing it.
        choose(exam, 0);
        choose(exam, 1);                              // 侵入性操作, 长期使用广谱抗生素
        // After this move the fourth question is answered by typing into its first blank instead
        // of tapping a choice.
        next(exam);
        ((EditText) ((LinearLayout) exam.findViewById(R.id.ll_question_blanks)).getChildAt(0).findViewById(R.id.et_blank_text)).setText("24");

        // The sheet is opened for a result, so its intent is read from
        // getNextStartedActivityForResult, not getNextStartedActivity.
        exam.findViewById(R.id.tv_answer_sheet).performClick();
        AnswerSheetActivity sheet = buildStarted(shadowOf(exam).getNextStartedActivityForResult().intent);
        // Cell 1 of the grid is question 2; tapping it starts the exam again instead of returning
        // a result.
        tap(row(sheet.findViewById(R.id.gv_question_numbers), 1), "2");
        Intent back = shadowOf(sheet).getNextStartedActivity();
        assertEquals("the sheet jumps back to the open exam", ActivityInfo.LAUNCH_SINGLE_TASK, launchMode(back));
        // newIntent on the same controller delivers the jump to the open instance, so the answers
        // already given stay in place.
        sitting.newIntent(back);
        assertEquals("2.", ((TextView) exam.findViewById(R.id.tv_question_no)).getText().toString());

        sitting.pause().resume();                     // the nurse leaves the screen once
        // One leave only raises a warning dialog and does not hand the paper in; the positive
        // button dismisses it.
        assertEquals("离开页面超过3次自动交卷哦~", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        // Submitting first asks for confirmation; the dialog's positive button sends the paper.
        exam.findViewById(R.id.tv_submit_answers).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // The report starts only after the hand-in reply, so it is awaited instead of read at
        // once.
        ExamReportActivity report = buildStarted(idleUntilStarted(exam, ExamReportActivity.class));
        assertTrue(texts(report.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("考试合格", "100.0")));
    }

    /**
     * The clock route answers ten minutes ahead, more than the five minutes the test name allows,
     * so the list must mask the exams and refuse to open one.
     */
    @Test
    public void aPhoneClockOffByMoreThanFiveMinutesMasksTheExamsAndATouchOnOneRepeatsTheWarning() {
        // The route is keyed by the path of the app's own clock URL, so it follows whatever
        // address the app is configured with.
        String clock = URI.create(NetworkConfigUtil.GET_SERVER_TIME).getPath();
        server.on(clock, (p, s) -> String.valueOf(System.currentTimeMillis() + Duration.ofMinutes(10).toMillis()));   // the phone runs 10 minutes slow
        try {
            logInAs("13812345678", "abc123");
            HomeExamnationActivity exams = Robolectric.buildActivity(HomeExamnationActivity.class).setup().get();
            ListView waiting = exams.findViewById(R.id.lv_not_examnation);
            assertTrue(idleUntil(() -> names(waiting).contains("护理技能操作考试")));
            // The mask is shown asynchronously, so it is awaited instead of checked once.
            assertTrue(idleUntil(() -> exams.findViewById(R.id.rl_mask).getVisibility() == View.VISIBLE));
            // The count is taken before the touch, so exactly one more toast proves that the
            // warning repeats.
            int warned = ShadowToast.shownToastCount();
            // touch, not tap: the event goes through the window to whatever lies on top at the
            // title's centre, which here is the mask.
            touch(textView(exams.getWindow().getDecorView(), "护理技能操作考试"));
            assertEquals("the warning repeats", warned + 1, ShadowToast.shownToastCount());
            assertEquals("您手机的时间不准确,请设置正确时间之后再进行考试", ShadowToast.getTextOfLatestToast());
            assertNotStarted(exams, ExamInstructionsActivity.class);
        } finally {
            server.on(clock, (p, s) -> String.valueOf(System.currentTimeMillis()));   // the stand-in's clock again, for the tests after
        }
    }

    /**
     * Opens the same paper (paperId 31, releaseStudentId 3102) twice; the first hand-in is
     * accepted and the second refused, leaving one record for 3102.
     */
    @Test
    public void aPaperHandedInTwiceIsRefusedTheSecondTime() {
        logInAs("13987654321", "nurse2024");
        Intent sit = new Intent(RuntimeEnvironment.getApplication(), DoExaminationActivity.class)
                .putExtra("paperId", 31L).putExtra("releaseStudentId", 3102L);
        ActivityController<DoExaminationActivity> first = Robolectric.buildActivity(DoExaminationActivity.class, sit).setup();
        assertTrue(idleUntil(() -> "4".contentEquals(((TextView) first.get().findViewById(R.id.tv_total_size)).getText())));
        first.pause();                                // the paper in hand is kept
        DoExaminationActivity second = Robolectric.buildActivity(DoExaminationActivity.class, sit).setup().get();   // and opened again

        handIn(first.get());
        // The first hand-in must lead to the report before the second instance tries.
        assertTrue(idleUntilStarted(first.get(), ExamReportActivity.class) != null);
        handIn(second);
        assertTrue(idleUntil(() -> "该试卷已提交，请勿重复交卷".equals(ShadowToast.getTextOfLatestToast())));
        // The refused instance closes itself, so the duplicate paper cannot be handed in again
        // from it.
        assertTrue(second.isFinishing());
        int handedIn = 0;
        // Counts server records whose releaseStudentId is 3102; one accepted and one refused
        // hand-in gives 1.
        for (Object record : server.list("trainingExamRecords")) {
            handedIn += ((JSONObject) record).getIntValue("releaseStudentId") == 3102 ? 1 : 0;
        }
        assertEquals(1, handedIn);

        // The records screen is opened directly for paper 31; the result expected there is a fail,
        // which offers a retake.
        ExamRecordsActivity records = Robolectric.buildActivity(ExamRecordsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ExamRecordsActivity.class).putExtra("releasePaperId", 31L).putExtra("examTitle", "2025年度护理理论考核")).setup().get();
        assertTrue(idleUntil(() -> texts(records.getWindow().getDecorView()).contains("不合格")));
        tap(records.getWindow().getDecorView(), "再次考试");
        assertNotNull("the failed exam is taken again", idleUntilStarted(records, ExamInstructionsActivity.class));
    }

    /**
     * Stopping the server makes the hand-in request fail; the exam must show the network toast and
     * stay open.
     */
    @Test
    public void aHandInThatFailsSaysSoAndKeepsThePaperOpen() throws Exception {
        logInAs("13987654321", "nurse2024");
        DoExaminationActivity exam = Robolectric.buildActivity(DoExaminationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DoExaminationActivity.class).putExtra("paperId", 31L).putExtra("releaseStudentId", 3102L)).setup().get();
        assertTrue(idleUntil(() -> "4".contentEquals(((TextView) exam.findViewById(R.id.tv_total_size)).getText())));
        server.stop();
        try {
            handIn(exam);
            assertTrue(idleUntil(() -> "试卷提交失败，请检查网络后重新交卷".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Listening again on 80 and 443 restores the server for later tests, even if the toast
            // never appears.
            server.listen(80, 443);
        }
        // Checked after the restart, so the result reflects only the failed hand-in: the paper is
        // still open for another try.
        assertFalse(exam.isFinishing());
    }

    /**
     * Paper 32 needs a sign-in: the notice first offers scanning and, once a code is decoded,
     * offers the start.
     */
    @Test
    public void anExamThatAsksForASignInIsScannedIn() {
        logInAs("13812345678", "abc123");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExamInstructionsActivity.class)
                .putExtra("releaseStudentId", 3201L).putExtra("releasePaperId", 32L).putExtra("examTitle", "护理技能操作考试");
        ActivityController<ExamInstructionsActivity> notice = Robolectric.buildActivity(ExamInstructionsActivity.class, open).setup();
        TextView start = notice.get().findViewById(R.id.btn_start_test);
        assertTrue(idleUntil(() -> "扫码签到".contentEquals(start.getText())));
        start.performClick();
        // The decoded text is fed straight to the scanner's CaptureFragment with a null bitmap, as
        // if the camera had read it.
        ScanQrCodeActivity scanner = buildStarted(shadowOf(notice.get()).getNextStartedActivity());
        ((CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container))
                .onDecoded(null, "http://nursetrain.nurse-app.example/nurse-train-web/nursetrain/app/sign/scan?code=KS32");
        // The scanner finishes after handling the code, which returns control to the notice.
        assertTrue(idleUntil(scanner::isFinishing));
        notice.pause().resume();                      // back on the notice
        // The same TextView is read again, so the label changed on the existing notice without
        // rebuilding it.
        assertTrue(idleUntil(() -> "开始考试".contentEquals(start.getText())));
    }

    /**
     * Follows a finished exam from the second tab through its records and report to the analysis,
     * whose sheet jumps to question 3 and whose next button shows a fill-in blank.
     */
    @Test
    public void aFinishedExamsRecordsReportAndAnalysis() {
        logInAs("13812345678", "abc123");
        HomeExamnationActivity exams = Robolectric.buildActivity(HomeExamnationActivity.class).setup().get();
        // The finished tab is chosen by its label before lv_finished_examnation is read.
        tap(exams.getWindow().getDecorView(), "已考试");
        ListView finished = exams.findViewById(R.id.lv_finished_examnation);
        assertTrue(idleUntil(() -> names(finished).contains("2024年护理规范考试")));
        View row = row(finished, names(finished).indexOf("2024年护理规范考试"));
        assertTrue(rowTexts(row).containsAll(java.util.Arrays.asList("75.0", "已通过")));
        tap(row, "2024年护理规范考试");

        ExamRecordsActivity records = buildStarted(shadowOf(exams).getNextStartedActivity());
        ListView list = records.findViewById(R.id.exam_records_list);
        assertTrue(idleUntil(() -> items(list).size() == 1));
        // performItemClick with a null view at position 0 opens the only record.
        list.performItemClick(null, 0, 0);
        ExamReportActivity report = buildStarted(shadowOf(records).getNextStartedActivity());
        assertTrue(idleUntil(() -> texts(report.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("考试合格", "75.0"))));

        // The report's btn_report_error button starts the analysis screen.
        report.findViewById(R.id.btn_report_error).performClick();
        ActivityController<ReviewExaminationAnalysisActivity> analysis = Robolectric.buildActivity(ReviewExaminationAnalysisActivity.class,
                shadowOf(report).getNextStartedActivity()).setup();
        TextView question = analysis.get().findViewById(R.id.tv_question_content);          // on the page of all questions
        assertEquals("成人心肺复苏时胸外按压的频率是？", question.getText().toString());
        analysis.get().findViewById(R.id.tv_answer_sheet).performClick();
        ReviewExaminationAnswerSheetActivity sheet = buildStarted(shadowOf(analysis.get()).getNextStartedActivity());
        // Cell 2 is the third question; here the click goes to the cell's tv_number_checkbox, not
        // to the row as on the exam's sheet.
        row(sheet.findViewById(R.id.gv_question_numbers), 2).findViewById(R.id.tv_number_checkbox).performClick();
        Intent back = shadowOf(sheet).getNextStartedActivity();
        // Only the target class is checked here, not the launch mode.
        assertEquals(ReviewExaminationAnalysisActivity.class.getName(), back.getComponent().getClassName());
        // Delivered with newIntent, so the same question TextView now shows the third question.
        analysis.newIntent(back);
        assertEquals("属于医院感染高危因素的有？", question.getText().toString());

        tap(analysis.get().findViewById(R.id.tv_next_question));                          // the blank to fill
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));                   // the slide
        // On a blank, lv_choices lists the standard answer and the nurse's own instead of options.
        assertTrue(texts(analysis.get().findViewById(R.id.lv_choices)).containsAll(java.util.Arrays.asList("标准答案", "我的答案")));
    }

    /** The exams' titles, as their rows show them. */
    private static List<String> names(ListView list) {
        // Titles are read in item order, so an index in the result is the row index that row(list,
        // i) takes.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items(list).size(); i++) names.add(((TextView) row(list, i).findViewById(R.id.tv_exam_title)).getText().toString());
        return names;
    }

    /** Touches the middle of the view as a finger does: whatever is drawn on top there takes the touch. */
    private static void touch(View view) {
        // Window coordinates plus half the size give the centre: a view at (0, 300) sized 720×120
        // is touched at (360, 360).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Dispatching from the root, not the view, lets the hierarchy route the touch, so an
        // overlay covering that point receives it.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP at the same point 50 ms after DOWN makes a click, not a move.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A second of idling lets posted click handlers and toasts run before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void choose(DoExaminationActivity exam, int choice) {
        // Clicks the row view itself, so the row's own click listener must handle the choice.
        row(exam.findViewById(R.id.lv_choices), choice).performClick();
    }

    private static void next(DoExaminationActivity exam) {
        exam.findViewById(R.id.tv_next_question).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));     // the slide
    }

    /** Hands the paper in as it stands, through the back key's offer. */
    private static void handIn(DoExaminationActivity exam) {
        // Back opens the confirmation dialog; its positive button submits whatever answers are in
        // place.
        exam.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    }
}
