/*
 * Exercises the course study screen, TrainCourseLearnActivity, under Robolectric as different
 * entry points open it; the extras passed to open() tell them apart. Each test logs in, builds the
 * screen and waits for its detail to load. It then drives one area: files, inserted video
 * questions, sign-up and QR sign-in and sign-out, cancellation, a version update or standardised
 * training. It checks both the screen and the learner entries read back with learner(). Timing
 * relies on the main looper: idleUntil for loads and play() for playback. scan() injects decoded
 * QR text straight into the scanner fragment, and wifi() makes the active network report Wi-Fi.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.TrainingCoursesTest.progressOf;
import static com.evnotra.ynnb.TrainingHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.PdfViewerActivity;
import com.evnotra.ynnb.training.ScanQrCodeActivity;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.utils.Constants;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job "study a course": TrainCourseLearnActivity as course rows and training messages start it. */
public class TrainingStudyTest extends StandInTestBase {

    /**
     * Prefix of the text a sign-in QR code decodes to; scan() appends a short suffix to it.
     */
    private static final String SIGN_CODE = "http://nursetrain.nurse-app.example/nurse-train-web/nursetrain/app/sign/scan?code=";

    @Test
    public void aDocumentIsStudiedWithItsReadingTimeAndAVideoIsCached() throws Exception {
        logInAs("13812345678", "abc123");
        // as a training message opens it
        TrainCourseLearnActivity course = open(new Intent().putExtra("releaseId", 11L).putExtra("trainType", 1));
        // The active network is made to report Wi-Fi before any file row is touched.
        wifi(course);
        ListView files = course.findViewById(R.id.lv_files);
        assertTrue(texts(course.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("静脉输液治疗护理规范", "王丽")));

        row(files, 0).performClick();
        Intent pdf = shadowOf(course).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        // Opening the document must bring file 1101 of release 11 to progress 2.
        assertTrue("studied", idleUntil(() -> progressOf(11, 1101) == 2));
        // Read before the viewer runs, so the later check can demand at least ten seconds more
        // than this.
        long read = learner(11).getLongValue("studyTime");
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, pdf).setup().get();
        // Eleven seconds of looper time pass in the viewer before back is pressed; the check then
        // asks for at least ten more seconds, for example 300 becoming 310 or above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        viewer.onBackPressed();
        assertTrue("the reading time", idleUntil(() -> learner(11).getLongValue("studyTime") >= read + 10));

        // The cache file is named by the file id 1102 in the video folder; deleting it first means
        // its existence proves a fresh download.
        File cached = new File(Constants.CARE_NURSE_TRAIN_VIDEO_FOLDER_NAME + "/1102");
        cached.delete();
        row(files, 1).findViewById(R.id.tv_cache_status).performClick();
        assertTrue("cached", idleUntil(cached::exists));
        // The downloaded bytes, decoded as UTF-8, must equal this exact text.
        assertEquals("静脉穿刺演示", new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aVideosInsertedQuestionsPassOrRunOutAndItsTimeIsCounted() {
        logInAs("13812345678", "abc123");
        // as a required course's row opens it
        TrainCourseLearnActivity course = open(new Intent().putExtra("releaseId", 11L).putExtra("courseId", 101L).putExtra("trainType", 1));
        wifi(course);
        long studied = learner(11).getLongValue("studyTime");
        row(course.findViewById(R.id.lv_files), 1).performClick();
        // Tapping the video row loads its inserted questions; a positive resource id on the second
        // entry shows they have arrived.
        assertTrue("its questions", idleUntil(() -> course.getAppVO().getCouserDetailRespDTOList().get(1).getVideoInsertPaperRespVO().getResourceId() > 0));
        // play() advances looper time, and the player's clock with it, until the question dialog
        // is added under its tag.
        assertTrue("the question comes at 5.5 s", play(() -> course.getFragmentManager().findFragmentByTag("DoDialogFragment") != null));
        // Playback is paused while a question is open.
        assertFalse(course.mVideoView.isPlaying());
        DialogFragment question = (DialogFragment) course.getFragmentManager().findFragmentByTag("DoDialogFragment");
        // Choosing row 1 and submitting is the answer that brings up the pass dialog.
        row(question.getDialog().findViewById(R.id.lv_choices), 1).performClick();
        question.getDialog().findViewById(R.id.tv_submit).performClick();
        assertTrue(idleUntil(() -> course.getFragmentManager().findFragmentByTag("PassDialogFragment") != null));
        assertTrue("the video goes on", play(() -> course.getFragmentManager().findFragmentByTag("PassDialogFragment") == null && course.mVideoView.isPlaying()));
        assertTrue("the next question comes at 12.5 s", play(() -> course.getFragmentManager().findFragmentByTag("DoDialogFragment") != null));
        // The second question is left unanswered until its time runs out and the exceed dialog
        // appears.
        assertTrue("left unanswered, its time runs out", play(() -> course.getFragmentManager().findFragmentByTag("ExceedDialogFragment") != null));
        ((DialogFragment) course.getFragmentManager().findFragmentByTag("ExceedDialogFragment")).getDialog().findViewById(R.id.tv_know).performClick();
        // After acknowledging, playback resumes before 6000 ms, that is, back before the first
        // question's 5.5 s point.
        assertTrue("back to the question before", course.mVideoView.isPlaying() && course.mVideoView.getCurrentPosition() < 6000);

        // Back asks for confirmation; confirming must save progress 1 for file 1102 and a study
        // time above the one read at the start.
        course.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue("begun, with its time", idleUntil(() -> progressOf(11, 1102) == 1 && learner(11).getLongValue("studyTime") > studied));
        // Leaving this way sets result code 101 on the screen.
        assertEquals(101, shadowOf(course).getResultCode());
    }

    @Test
    public void anOnSiteCourseIsSignedUpForAndScannedInAndOut() {
        logInAs("13812345678", "abc123");
        // as its to-do opens it
        TrainCourseLearnActivity course = open(new Intent().putExtra("releaseId", 13L).putExtra("trainType", -100));
        // Before sign-up, the catalogue shows its forbidden notice.
        assertEquals(View.VISIBLE, course.findViewById(R.id.tv_catalog_forbidden).getVisibility());
        tap(course.getWindow().getDecorView(), "报名");
        assertTrue(idleUntil(() -> shown(course, R.id.ll_sign_enable)));

        tap(course.getWindow().getDecorView(), "扫码签到");
        // The scanner is started for a result; the request is kept so the scanner's result code
        // can be fed back with receiveResult.
        ShadowActivity.IntentForResult signIn = shadowOf(course).getNextStartedActivityForResult();
        ScanQrCodeActivity scanner = Robolectric.buildActivity(ScanQrCodeActivity.class, signIn.intent).setup().get();
        // A code with the wrong suffix is refused with a toast and leaves the scanner open; the
        // QD13 code then finishes it.
        scan(scanner, "QT13");
        assertTrue(idleUntil(() -> "该二维码不是本次签到的二维码".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(scanner.isFinishing());
        scan(scanner, "QD13");
        assertTrue(idleUntil(scanner::isFinishing));
        // Robolectric does not route the scanner's result back by itself, so it is handed to the
        // course by hand, with no data intent.
        shadowOf(course).receiveResult(signIn.intent, shadowOf(scanner).getResultCode(), null);
        TextView signOut = course.findViewById(R.id.tv_sign_out);
        assertTrue("signed in", idleUntil(() -> shown(course, R.id.lv_files) && signOut.isShown() && "扫码签退".contentEquals(signOut.getText())));

        signOut.performClick();
        ShadowActivity.IntentForResult out = shadowOf(course).getNextStartedActivityForResult();
        ScanQrCodeActivity outScanner = Robolectric.buildActivity(ScanQrCodeActivity.class, out.intent).setup().get();
        // For sign-out, QT13, the code refused at sign-in, is accepted and finishes the scanner.
        scan(outScanner, "QT13");
        assertTrue(idleUntil(outScanner::isFinishing));
        shadowOf(course).receiveResult(out.intent, shadowOf(outScanner).getResultCode(), null);
        assertTrue("signed out", idleUntil(() -> "您已签退".contentEquals(signOut.getText())));
        JSONObject learner = learner(13);
        // Multiplying the sign-up, sign-in and sign-out flags gives 1 when all three are 1, and 0
        // if any of them is 0.
        assertEquals(1, learner.getIntValue("signUpFlag") * learner.getIntValue("signFlag") * learner.getIntValue("signOutFlag"));
    }

    @Test
    public void aSignUpIsCancelled() {
        logInAs("13812345678", "abc123");
        // as the electives' plan opens an on-site elective
        TrainCourseLearnActivity course = open(new Intent().putExtra("releaseId", 23L).putExtra("courseId", 203L)
                .putExtra("joinLearnFlag", 0).putExtra("trainType", -100));
        tap(course.getWindow().getDecorView(), "报名");
        // After sign-up the three-dot button shows; it opens a popup whose content, when clicked,
        // asks to confirm the cancellation.
        assertTrue(idleUntil(() -> shown(course, R.id.tv_triple_dot)));
        course.findViewById(R.id.tv_triple_dot).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(idleUntil(() -> shown(course, R.id.ll_sign_up_disable)));
        assertEquals("已取消报名", ((TextView) course.findViewById(R.id.tv_limit)).getText().toString());
        // A cancelled sign-up is stored as signUpFlag -1.
        assertEquals(-1, learner(23).getIntValue("signUpFlag"));
    }

    @Test
    public void anUpdatedCourseUpdatesTheLearnersData() {
        logInAs("13812345678", "abc123");
        // as the electives being learned open one
        TrainCourseLearnActivity course = open(new Intent().putExtra("releaseId", 22L).putExtra("courseId", 202L).putExtra("joinLearnFlag", 1));
        // The update prompt must be the app's own AlertDialog class; confirming it must move the
        // learner to version 2 and close the screen.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.evnotra.ynnb.ui.view.AlertDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(idleUntil(() -> learner(22).getIntValue("version") == 2 && course.isFinishing()));
    }

    @Test
    public void aStandardisedOnSiteTrainingShowsItsFiles() {
        logInAs("13812345678", "abc123");
        // as its standardised-training to-do opens it
        TrainCourseLearnActivity course = open(new Intent().putExtra("relationId", 501L).putExtra("trainType", -101));
        assertEquals("岗前现场教学：心肺复苏", ((TextView) course.findViewById(R.id.tv_train_name)).getText().toString());
        // Exactly one file is listed for this training.
        assertEquals(1, ((ListView) course.findViewById(R.id.lv_files)).getAdapter().getCount());
    }

    /** The course screen started with the extras, once its detail has loaded. */
    private static TrainCourseLearnActivity open(Intent extras) {
        // The course class is set as the target on the caller's intent, so each test passes only
        // extras.
        TrainCourseLearnActivity course = Robolectric.buildActivity(TrainCourseLearnActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), TrainCourseLearnActivity.class)).setup().get();
        // Returns only once getAppVO() is non-null, meaning the course detail has arrived.
        assertTrue(idleUntil(() -> course.getAppVO() != null));
        return course;
    }

    private static void wifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo is built; its type name is also set by reflection so
        // readers see WIFI, and it becomes the manager's active network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** Lets time pass (the player's clock with it) until the condition holds, 20 s at most. */
    private static boolean play(BooleanSupplier condition) {
        // 80 steps of 250 ms cover 20 s of looper time, and the condition is checked after each
        // step.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (condition.getAsBoolean()) return true;
            try {
                // A short real sleep each step gives other threads time to post their work back;
                // an interrupt aborts the wait.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // False when the condition still fails after all 80 steps.
        return false;
    }

    /**
     * Hands SIGN_CODE plus the suffix to the capture fragment's onDecoded, with a null image, in
     * place of a camera read.
     */
    private static void scan(ScanQrCodeActivity scanner, String code) {
        ((CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container)).onDecoded(null, SIGN_CODE + code);
    }

    private static boolean shown(TrainCourseLearnActivity course, int id) {
        // isShown is true only when the view and each ancestor are visible and it is attached to a
        // window.
        return course.findViewById(id).isShown();
    }

    /** User 1001's state in a release, as the stand-in holds it. */
    static JSONObject learner(long releaseId) {
        // Scans every learner entry for both the release and account 1001 and returns the first
        // match; with no match it throws AssertionError, so the test fails instead of getting
        // null.
        for (Object o : server.list("trainingLearners")) {
            JSONObject learner = (JSONObject) o;
            if (learner.getLongValue("releaseId") == releaseId && learner.getLongValue("accountId") == 1001) return learner;
        }
        throw new AssertionError("no learner of " + releaseId);
    }
}
