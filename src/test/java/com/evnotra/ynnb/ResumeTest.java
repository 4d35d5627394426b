package com.evnotra.ynnb;

import static com.evnotra.ynnb.ClassroomTrainCourseTest.open;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.rows;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.started;
import static com.evnotra.ynnb.RecruitTest.choose;
import static com.evnotra.ynnb.RecruitTest.openJob;
import static com.evnotra.ynnb.RecruitTest.post;
import static com.evnotra.ynnb.RecruitTest.recruitTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.hspt_recruit.activity.WebRecruitActivity;
import com.evnotra.ynnb.personal_center.activity.AddEducationExperienceActivity;
import com.evnotra.ynnb.personal_center.activity.AddMajorQualificationsActivity;
import com.evnotra.ynnb.personal_center.activity.AddWorkExperienceActivity;
import com.evnotra.ynnb.personal_center.activity.ChangeMySpecialityActivity;
import com.evnotra.ynnb.personal_center.activity.ExperienceListActivity;
import com.evnotra.ynnb.personal_center.activity.ModifyQualificationCertificateActivity;
import com.evnotra.ynnb.personal_center.activity.MyResumeActivity;
import com.evnotra.ynnb.personal_center.activity.QualificationCertificateListActivity;
import com.evnotra.ynnb.personal_center.activity.WorkListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job "my recruitment resume": an incomplete CV of the recruitment tab is completed in MyResumeActivity and sent. */
public class ResumeTest extends StandInTestBase {

    /**
     * Set only by myResume(), so a test must call that before it sends from this screen again.
     */
    private WebRecruitActivity job;

    /**
     * Runs before each test, so every test starts from the sample data however much an earlier one
     * changed the résumé.
     */
    @Before
    public void sampleData() throws Exception {
        stopServer();
        startServer();
        // LocalBroadcastManager keeps one instance in a static field; clearing it makes the next
        // getInstance() build a new one, so receivers registered by screens of an earlier test no
        // longer get this test's broadcasts.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @Test
    public void anEducationAddedToTheIncompleteCvLetsItBeSent() {
        // With no educations stored, the one added below is the only entry, which lets the checks
        // read it at index 0 and expect one list row.
        resume().put("userPersonEduRespDTOS", new JSONArray());
        MyResumeActivity mine = myResume();
        // Loading is asynchronous; the name prefix appears only once the reply has arrived,
        // carrying the name that myResume() put back.
        assertTrue(idleUntil(() -> String.valueOf(((TextView) mine.findViewById(R.id.tv_base_info)).getText()).startsWith("姓名：李晓梅")));
        ExperienceListActivity educations = open(ExperienceListActivity.class, tap(mine, R.id.tv_education));
        assertEquals("专业教育经历", PersonalCentreTest.shownText(educations, R.id.title_name_txt));
        AddEducationExperienceActivity add = open(AddEducationExperienceActivity.class, tap(educations, R.id.tv_add));
        // DatePicker months count from zero, so month 8 is stored as the ninth month, as the
        // "start" check below shows.
        pickDate(add, R.id.rl_start_time, 2012, 8, 1);
        pickDate(add, R.id.rl_end_time, 2016, 6, 1);
        ((TextView) add.findViewById(R.id.tv_school)).setText("昆明医科大学 护理学");
        add.findViewById(R.id.right_text).performClick();
        // The save goes to the server first, so the screen finishes only after the reply; reading
        // resume() earlier could miss the new entry.
        assertTrue(idleUntil(add::isFinishing));
        assertEquals("昆明医科大学 护理学", resume().getJSONArray("userPersonEduRespDTOS").getJSONObject(0).getString("school"));
        assertEquals("2012-09-01", resume().getJSONArray("userPersonEduRespDTOS").getJSONObject(0).getString("start"));
        // The list screen reloads only when it receives the add screen's result, so the row count
        // is checked after handing it back.
        handBack(add, educations);
        assertEquals(1, rows((ListView) educations.findViewById(R.id.lv_qualification)));

        // Repeats the send that failed in myResume(), now with a complete résumé.
        choose(job, "直接发送");
        assertTrue(idleUntil(() -> ShadowToast.showedToast("发送简历成功")));
        assertEquals("肿瘤科护士", post(110).getString("jobName"));
    }

    @Test
    public void aCertificateAWorkAndTheSpecialityAreSavedAndShownAgain() {
        MyResumeActivity mine = myResume();
        assertTrue(idleUntil(() -> String.valueOf(((TextView) mine.findViewById(R.id.tv_base_info)).getText()).startsWith("姓名：李晓梅")));

        QualificationCertificateListActivity certificates = open(QualificationCertificateListActivity.class, tap(mine, R.id.tv_license));
        AddMajorQualificationsActivity add = open(AddMajorQualificationsActivity.class, tap(certificates, R.id.tv_add));
        // Saving with no qualification chosen only shows the toast checked next, and the screen
        // stays open.
        add.findViewById(R.id.right_text).performClick();
        assertEquals("请选择专业资格证！", ShadowToast.getTextOfLatestToast());
        ModifyQualificationCertificateActivity pick = open(ModifyQualificationCertificateActivity.class, tap(add, R.id.rl_major_qualification));
        ListView kinds = pick.findViewById(R.id.lv_qualification_certificate);
        // The row is built fresh by the adapter, and clicking it runs the row's own listener,
        // which picks the first kind.
        kinds.getAdapter().getView(0, null, kinds).performClick();
        handBack(pick, add);
        assertEquals("营养师", ((TextView) add.findViewById(R.id.tv_major_qualification)).getText().toString());
        ((TextView) add.findViewById(R.id.tv_certificate_num)).setText("YYS2020001");
        add.findViewById(R.id.right_text).performClick();
        assertTrue(idleUntil(add::isFinishing));
        JSONObject license = resume().getJSONArray("professionalLicenseDTOS").getJSONObject(0);
        // The stored id field holds the chosen kind's shown name.
        assertEquals("营养师", license.getString("professionalLicenseId"));
        assertEquals("YYS2020001", license.getString("professionalLicenseNum"));
        handBack(add, certificates);
        assertEquals(1, rows((ListView) certificates.findViewById(R.id.lv_qualification)));

        WorkListActivity works = open(WorkListActivity.class, tap(mine, R.id.tv_work));
        AddWorkExperienceActivity work = open(AddWorkExperienceActivity.class, tap(works, R.id.tv_add));
        ((TextView) work.findViewById(R.id.tv_work)).setText("昆明医科大学第二附属医院");
        pickDate(work, R.id.rl_start_time, 2014, 6, 1);
        pickDate(work, R.id.rl_end_time, 2016, 6, 31);
        ((TextView) work.findViewById(R.id.tv_describe)).setText("急诊科护士");
        work.findViewById(R.id.right_text).performClick();
        assertTrue(idleUntil(work::isFinishing));
        // The sample data already holds one work entry; the new one comes back first, at index 0.
        assertEquals(2, resume().getJSONArray("userPersonJobRespDTOS").size());
        assertEquals("昆明医科大学第二附属医院", resume().getJSONArray("userPersonJobRespDTOS").getJSONObject(0).getString("company"));
        handBack(work, works);
        assertEquals(2, rows((ListView) works.findViewById(R.id.lv_qualification)));

        ChangeMySpecialityActivity speciality = open(ChangeMySpecialityActivity.class, tap(mine, R.id.tv_speciality));
        ((TextView) speciality.findViewById(R.id.et_speciality)).setText("伤口造口护理");
        speciality.findViewById(R.id.right_text).performClick();
        assertTrue(idleUntil(speciality::isFinishing));
        assertEquals("伤口造口护理", resume().getString("content"));
        // Saving the speciality leaves the certificate added earlier in place.
        assertEquals(1, resume().getJSONArray("professionalLicenseDTOS").size());
    }

    /** Logs in, tries to send the CV for a job, and follows the "complete it" dialog to MyResumeActivity. */
    private MyResumeActivity myResume() {
        // A blank name makes the résumé incomplete, so the send below fails with the toast and
        // shows the dialog that leads to completing it.
        resume().put("realname", "");
        logInAs("13812345678", "abc123");
        job = openJob(recruitTab(), "肿瘤科护士");
        choose(job, "直接发送");
        assertTrue(idleUntil(() -> ShadowToast.showedToast("操作失败！")));
        // The dialog's positive button starts MyResumeActivity, which started(job) then returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // Restored after the failed send but before MyResumeActivity is built, so its first load
        // shows the name.
        resume().put("realname", "李晓梅");
        return open(MyResumeActivity.class, started(job));
    }

    /**
     * The first stored résumé; the tests change this object in place before the app asks for it
     * and read it back after saves.
     */
    private static JSONObject resume() {
        return server.list("recruitResume").getJSONObject(0);
    }

    /**
     * getNextStartedActivity() removes the intent from the queue, so each started screen is taken
     * once; it fails if the click started nothing.
     */
    private static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Sets the picker's date and presses its positive button, which calls the screen's date
     * listener; idling then runs whatever that listener posted.
     */
    private static void pickDate(Activity screen, int row, int year, int month, int day) {
        screen.findViewById(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the finished screen's result to the screen that started it, as Android does. */
    private static void handBack(Activity finished, Activity caller) {
        // receiveResult looks up the request by the intent the caller started, and the finished
        // screen was built with that very intent, so getIntent() matches it.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
