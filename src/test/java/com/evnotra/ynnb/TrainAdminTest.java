/*
 * Exercises the training admin screens as an administrator. admin() raises account 1001's
 * trainRoleId before logging in, so the training home offers its admin entry. The @After method
 * puts the role back to 3. Most tests open one page of the admin screen and switch its state
 * filters through the ll_sorts children. They find rows by title and tap into detail, QR-code or
 * grading screens started from there. Effects of one screen, such as submitted scores, are checked
 * by reloading the list that shows them.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.TrainingHomeTest.items;
import static com.evnotra.ynnb.TrainingHomeTest.row;
import static com.evnotra.ynnb.TrainingHomeTest.rowTexts;
import static com.evnotra.ynnb.TrainingHomeTest.training;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.training.HomeTrainActivity;
import com.evnotra.ynnb.training.TrainCourseForAdminActivity;
import com.evnotra.ynnb.training.admin.AdminTrainActivity;
import com.evnotra.ynnb.training.admin.fragment.AdminForExamFragment;
import com.evnotra.ynnb.training.admin.fragment.AdminForTrainFragment;
import com.evnotra.ynnb.training.admin.fragment.AdminForTrainTempFragment;
import com.evnotra.ynnb.training.exam.AdministratorExamActivity;
import com.evnotra.ynnb.training.exam.ExamDetailForAdminActivity;
import com.evnotra.ynnb.training.exam.ExamQrcodeActivity;
import com.evnotra.ynnb.training.standard.TrainGradeAssessmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs "training admin" (AdminTrainActivity's exams, courses and standardised training) and "administrator exams". */
public class TrainAdminTest extends StandInTestBase {

    @After
    public void aNurseAgain() {
        // Restores role 3, which admin() overwrote, for tests that expect a nurse.
        training("accounts", "id", 1001).put("trainRoleId", 3);
    }

    @Test
    public void theExamsReleasedByStateAndAnExamsExaminees() {
        AdminTrainActivity admin = admin();
        View exams = page(admin, AdminForExamFragment.class);
        ListView list = exams.findViewById(R.id.xlv_admin_train);
        // The unfiltered exam list shows four exams.
        assertTrue(idleUntil(() -> titles(list, R.id.tv_title).size() == 4));
        ((ViewGroup) exams.findViewById(R.id.ll_sorts)).getChildAt(2).performClick();          // 未开始
        // Sort child 2 leaves the single exam that has not started.
        assertTrue(idleUntil(() -> titles(list, R.id.tv_title).equals(Arrays.asList("护理管理知识考试"))));
        ((ViewGroup) exams.findViewById(R.id.ll_sorts)).getChildAt(1).performClick();          // 进行中
        // Sort child 1 leaves three exams in progress.
        assertTrue(idleUntil(() -> titles(list, R.id.tv_title).size() == 3));
        // The row is found by its title's index, so the check does not depend on list order.
        View handedIn = row(list, titles(list, R.id.tv_title).indexOf("2024年护理规范考试"));
        // The row shows its state and the handed-in over total count, one of one here.
        assertTrue(rowTexts(handedIn).containsAll(Arrays.asList("进行中", "1/1人")));

        tap(handedIn, "2024年护理规范考试");
        ExamDetailForAdminActivity detail = buildStarted(shadowOf(admin).getNextStartedActivity());
        assertTrue(idleUntil(() -> "2024年护理规范考试".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText())));
        // The pass score is shown with one decimal and a unit suffix.
        assertEquals("60.0分", ((TextView) detail.findViewById(R.id.tv_pass_score)).getText().toString());
        assertEquals("no sign-in asked", View.GONE, detail.findViewById(R.id.tv_sign_qrCode).getVisibility());
        ListView examinees = detail.findViewById(R.id.lv_expert_list);
        assertTrue(idleUntil(() -> items(examinees).size() == 1));
        // The only examinee's row shows a blank sign-in cell and the score with one decimal.
        assertEquals(Arrays.asList("李晓梅", "", "75.0"), rowTexts(row(examinees, 0)));
    }

    @Test
    public void theCoursesReleasedTheirSignInCodesAndLearners() {
        // These learner fields must be set before admin() opens the screen, because the page reads
        // them when it loads.
        training("trainingLearners", "releaseId", 13).put("signUpFlag", 1);        // a nurse signed up and in
        training("trainingLearners", "releaseId", 13).put("signFlag", 1);
        training("trainingLearners", "releaseId", 13).put("signTime", "2025-03-02 08:55:00");
        AdminTrainActivity admin = admin();
        View courses = page(admin, AdminForTrainTempFragment.class);
        ListView list = courses.findViewById(R.id.xlv_admin_train);
        assertTrue(idleUntil(() -> titles(list, R.id.tv_title).contains("医院感染防控现场培训")));
        View onSite = row(list, titles(list, R.id.tv_title).indexOf("医院感染防控现场培训"));
        // Besides type and place, the row's sign-up count of one reflects the signUpFlag set
        // above.
        assertTrue(rowTexts(onSite).containsAll(Arrays.asList("现场培训", "门诊楼三楼会议室", "1人已报名")));

        // The QR action opens a screen with two codes, sign-in and sign-out, each titled with the
        // course name.
        tap(onSite, "签到二维码");
        ExamQrcodeActivity codes = buildStarted(shadowOf(admin).getNextStartedActivity());
        // Waits for both images, which are filled in after the screen is built.
        assertTrue(idleUntil(() -> ((ImageView) codes.findViewById(R.id.iv_qrcode)).getDrawable() != null
                && ((ImageView) codes.findViewById(R.id.iv_qrcode1)).getDrawable() != null));
        assertEquals("医院感染防控现场培训 签到二维码", ((TextView) codes.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("医院感染防控现场培训 签退二维码", ((TextView) codes.findViewById(R.id.tv_name1)).getText().toString());

        tap(onSite, "医院感染防控现场培训");
        TrainCourseForAdminActivity course = buildStarted(shadowOf(admin).getNextStartedActivity());
        assertTrue(idleUntil(() -> "门诊楼三楼会议室".contentEquals(((TextView) course.findViewById(R.id.tv_train_address_off)).getText())));
        assertEquals("1", ((TextView) course.findViewById(R.id.tv_number2_off)).getText().toString());      // signed in
        // The sign time is shown to the minute, with the seconds dropped.
        assertEquals(Arrays.asList("李晓梅", "2025-03-02 08:55", "未学习"), rowTexts(row(course.findViewById(R.id.lv_scores_off), 0)));
    }

    @Test
    public void theStandardisedTrainingToDosByState() {
        AdminTrainActivity admin = admin();
        assertTrue("the reply builds the tabs", idleUntil(() -> admin.findViewById(R.id.tv_guide3).hasOnClickListeners()));
        admin.findViewById(R.id.tv_guide3).performClick();
        // The third tab creates AdminForTrainFragment; page returns null until that fragment
        // exists.
        assertTrue(idleUntil(() -> page(admin, AdminForTrainFragment.class) != null));
        View standard = page(admin, AdminForTrainFragment.class);
        ListView list = standard.findViewById(R.id.xlv_admin_train);
        assertTrue(idleUntil(() -> titles(list, R.id.tv_title).equals(Arrays.asList("入科操作考核：静脉输液"))));
        View exam = row(list, 0);
        // The row shows its type, its state and the tag saying scores are still to be entered.
        assertTrue(rowTexts(exam).containsAll(Arrays.asList("现场考试", "考试中", "待录入成绩")));
        tap(exam, "入科操作考核：静脉输液");
        Intent grading = shadowOf(admin).getNextStartedActivity();
        // Only the intent is inspected here, so the target is compared by class name before the
        // screen is built.
        assertEquals(TrainGradeAssessmentActivity.class.getName(), grading.getComponent().getClassName());
        // A to-do that awaits scores opens assessment 701 with score entry turned on.
        assertEquals(701, grading.getLongExtra("id", 0));
        assertTrue(grading.getBooleanExtra("inputScoreFunc", false));
        TrainGradeAssessmentActivity scores = buildStarted(grading);
        assertTrue(idleUntil(() -> ((ListView) scores.findViewById(R.id.lv_assessment)).getChildCount() == 3));
        // Submits with no score entered; confirming the dialog counts those students as absent.
        tap(scores.findViewById(R.id.btn_sumbit_grade));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));        // those without a score count as absent
        // A hidden submit button marks the submission as done.
        assertTrue(idleUntil(() -> scores.findViewById(R.id.btn_sumbit_grade).getVisibility() == View.GONE));

        ((ViewGroup) standard.findViewById(R.id.ll_sorts)).getChildAt(1).performClick();      // 未开始
        // Sort child 1 shows the training that has not started yet.
        assertTrue(idleUntil(() -> titles(list, R.id.tv_title).equals(Arrays.asList("规培现场培训：静脉留置针操作"))));
        tap(row(list, 0), "规培现场培训：静脉留置针操作");
        // Tapping a training that has not started only toasts.
        assertEquals("培训还没开始哦～", ShadowToast.getTextOfLatestToast());

        tap(((ViewGroup) standard.findViewById(R.id.ll_sorts)).getChildAt(0));                 // 进行中, the scores submitted
        assertTrue(idleUntil(() -> titles(list, R.id.tv_title).equals(Arrays.asList("入科操作考核：静脉输液"))));
        // After submission the scores-to-enter tag is gone from the row.
        assertFalse(rowTexts(row(list, 0)).contains("待录入成绩"));
        tap(row(list, 0), "入科操作考核：静脉输液");
        // With a default of true, a missing extra fails this assertion as well as a true one.
        assertFalse("opens the scores to read", shadowOf(admin).getNextStartedActivity().getBooleanExtra("inputScoreFunc", true));
    }

    @Test
    public void theAdministratorsNotYetAndFinishedExamsAndAnExamsSignInCode() {
        logInAs("13812345678", "abc123");
        // Opens the administrator exams screen directly; admin() is not called, so the account's
        // role is not raised.
        AdministratorExamActivity exams = Robolectric.buildActivity(AdministratorExamActivity.class).setup().get();
        ListView notYet = exams.findViewById(R.id.lv_not_examnation);
        ListView finished = exams.findViewById(R.id.lv_finished_examnation);
        // The finished list holds one exam, and its row shows one of one handed in.
        assertTrue(idleUntil(() -> titles(finished, R.id.tv_exam_title).equals(Arrays.asList("2024年护理规范考试"))));
        assertTrue(rowTexts(row(finished, 0)).contains("1/1人"));
        // The not-yet list must hold these three exams in this order.
        assertTrue(idleUntil(() -> titles(notYet, R.id.tv_exam_title).equals(Arrays.asList("2025年度护理理论考核", "护理技能操作考试", "护理管理知识考试"))));

        // Row 1 of the not-yet list is the skills exam.
        tap(row(notYet, 1), "护理技能操作考试");
        ExamDetailForAdminActivity detail = buildStarted(shadowOf(exams).getNextStartedActivity());
        ListView examinees = detail.findViewById(R.id.lv_expert_list);
        assertTrue(idleUntil(() -> items(examinees).size() == 1));
        // Its only examinee shows as neither signed in nor examined.
        assertEquals(Arrays.asList("李晓梅", "未签到", "未考试"), rowTexts(row(examinees, 0)));
        assertTrue(idleUntil(() -> "护理技能操作考试".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText())));
        detail.findViewById(R.id.tv_sign_qrCode).performClick();
        ExamQrcodeActivity code = buildStarted(shadowOf(detail).getNextStartedActivity());
        assertEquals("护理技能操作考试", ((TextView) code.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(idleUntil(() -> ((ImageView) code.findViewById(R.id.iv_qrcode)).getDrawable() != null));
        // An exam shows only the sign-in code; the second block stays hidden.
        assertFalse("no sign-out code for an exam", code.findViewById(R.id.ll1).isShown());
    }

    /** The admin screen as a training admin opens it from the training home. */
    private static AdminTrainActivity admin() {
        // The role is written before logging in and opening the home, whose admin entry is then
        // found by its label.
        training("accounts", "id", 1001).put("trainRoleId", 10001);
        logInAs("13812345678", "abc123");
        HomeTrainActivity home = Robolectric.buildActivity(HomeTrainActivity.class).setup().get();
        assertTrue(idleUntil(() -> texts(home.getWindow().getDecorView()).contains("管理")));
        tap(home.getWindow().getDecorView(), "管理");
        // The admin screen is built from the intent the home started.
        return buildStarted(shadowOf(home).getNextStartedActivity());
    }

    /** The view of the admin screen's page of the type, once it is made. */
    private static View page(AdminTrainActivity admin, Class<? extends Fragment> type) {
        // Waits until at least one fragment exists, without asserting it. The loop then returns
        // the view of the first fragment of the type, or null when none matches.
        idleUntil(() -> !admin.getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment fragment : admin.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    /** The texts of the view with the id in each row of the list. */
    private static List<String> titles(ListView list, int id) {
        List<String> titles = new ArrayList<>();
        // Counts rows by adapter items and reads child views; each row needs a TextView with the
        // id, or the call throws.
        for (int i = 0; i < items(list).size(); i++) titles.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return titles;
    }
}
