/*
 * Drives the personal-profile screens under Robolectric and checks each save in the test server's
 * records ("accounts", "recruitResume", "storedFiles") as well as on screen. Robolectric starts no
 * activity by itself, so every test clicks a row, builds the next screen from the Intent it
 * recorded, and hands finished screens' results back by hand with receiveResult. Saves happen
 * asynchronously, so assertions poll with idleUntil until a record or a shown text changes. The
 * profile is reached through the hub's avatar (openProfile); the training-completion page is built
 * directly after logInAs. The server is restarted before each test because the tests write to the
 * very records they later read.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.PersonalCentreTest.code;
import static com.evnotra.ynnb.PersonalCentreTest.idleUntilLoaded;
import static com.evnotra.ynnb.PersonalCentreTest.openHub;
import static com.evnotra.ynnb.PersonalCentreTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.HomeMeActivity;
import com.evnotra.ynnb.activity.ModifyPersonalInfoMoreActivity;
import com.evnotra.ynnb.personal_center.activity.AddEducationExperienceActivity;
import com.evnotra.ynnb.personal_center.activity.AddMajorQualificationsActivity;
import com.evnotra.ynnb.personal_center.activity.AddWorkExperienceActivity;
import com.evnotra.ynnb.personal_center.activity.ChangeMobileStep1Activity;
import com.evnotra.ynnb.personal_center.activity.ChangeMobileStep2Activity;
import com.evnotra.ynnb.personal_center.activity.ChangeMyWorkExperienceActivity;
import com.evnotra.ynnb.personal_center.activity.ChangeMySpecialityActivity;
import com.evnotra.ynnb.personal_center.activity.ExperienceListActivity;
import com.evnotra.ynnb.personal_center.activity.ModifyDiplomaActivity;
import com.evnotra.ynnb.personal_center.activity.ModifyPersonalInfoActivity;
import com.evnotra.ynnb.personal_center.activity.ModifyQualificationCertificateActivity;
import com.evnotra.ynnb.personal_center.activity.ModifySexActivity;
import com.evnotra.ynnb.personal_center.activity.QualificationCertificateListActivity;
import com.evnotra.ynnb.personal_center.activity.TrainCompletePersonalInfoActivity;
import com.evnotra.ynnb.personal_center.activity.WorkListActivity;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.vo.UserResumeResultVO;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs "my profile" (the hub's avatar → ModifyPersonalInfoActivity and its editors), "change my mobile number" and
 * "complete my profile for training" (TrainCompletePersonalInfoActivity as HomeTrainActivity starts it).
 */
public class ProfileTest extends StandInTestBase {

    /**
     * Controller of the most recently opened profile, kept so a test can pause and resume it to
     * make it read the nurse again; null until openProfile runs.
     */
    private ActivityController<ModifyPersonalInfoActivity> profileScreen;

    /** Each test starts from the sample data (the jobs change the nurse's data). */
    @Before
    public void sampleData() throws Exception {
        // Stopped and then started again, in that order, so each test gets a freshly started
        // server with its sample data.
        stopServer();
        startServer();
    }

    private ModifyPersonalInfoActivity openProfile() {
        // Logs in as the first sample account through the hub helper of PersonalCentreTest.
        return openProfile(openHub("13812345678", "abc123").get());
    }

    /** The profile, opened by the hub's avatar. */
    private ModifyPersonalInfoActivity openProfile(HomeMeActivity hub) {
        // The click only records an Intent, and the profile is built from it so that it gets the
        // same extras the hub passed.
        hub.findViewById(R.id.riv_user_head).performClick();
        profileScreen = Robolectric.buildActivity(ModifyPersonalInfoActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
        ModifyPersonalInfoActivity profile = profileScreen.get();
        // The profile fills its rows asynchronously; until the title row shows the sample title,
        // the other rows may still show defaults, and idleUntilLoaded then waits out the remaining
        // requests.
        assertTrue(idleUntil(() -> "护师".equals(shownText(profile, R.id.staff))));
        idleUntilLoaded();
        return profile;
    }

    private static JSONObject nurse() {
        // The live first account record, the one logged in with 13812345678; the asserts read it
        // after saves, so it shows what the server stored.
        return (JSONObject) server.list("accounts").get(0);
    }

    @Test
    public void profileShowsTheNurseAndHerEditorsSaveWhatTheyChange() {
        ModifyPersonalInfoActivity profile = openProfile();
        assertEquals("李晓梅", shownText(profile, R.id.tv_name));
        assertEquals("13812345678", shownText(profile, R.id.tv_mobile));
        assertEquals("女", shownText(profile, R.id.tv_sex));
        assertEquals("昆明市第一人民医院", shownText(profile, R.id.tv_hspt));
        assertEquals("心血管内科", shownText(profile, R.id.dept));
        assertEquals("3个病区", shownText(profile, R.id.ward));
        assertEquals("护士", shownText(profile, R.id.post));
        assertEquals("本科", shownText(profile, R.id.tv_highest_education));
        // The sample start of work is 2016-08-01, so the row shows whole years since 2016; in
        // 2025, for example, it reads 9年.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 2016) + "年", shownText(profile, R.id.tv_experience));

        // the title through its popup, which a touch outside it closes and the next click builds again
        profile.findViewById(R.id.rl_myStaff).performClick();
        // A down event at (0, 0) lies outside the popup; the second click must then build a fresh
        // popup for getLatestPopupWindow to return.
        profile.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        profile.findViewById(R.id.rl_myStaff).performClick();
        PopupWindow titles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        titles.getContentView().findViewById(R.id.staffNurseMasterHead).performClick();
        // The title is saved as its key, "3", while the row shows its name.
        assertTrue(idleUntil(() -> "3".equals(nurse().getString("title"))));
        assertEquals("主管护师", shownText(profile, R.id.staff));

        // the sex through its dictionary
        ModifySexActivity sex = follow(profile, R.id.rl_sex_layout, ModifySexActivity.class);
        ListView sexes = sex.findViewById(R.id.lv_qualification_certificate);
        // The dictionary arrives asynchronously, so the test waits for an adapter holding exactly
        // two entries; entry 0 is 男, as the record check below confirms.
        assertTrue(idleUntil(() -> sexes.getAdapter() != null && sexes.getAdapter().getCount() == 2));
        sexes.getAdapter().getView(0, null, sexes).performClick();
        assertTrue(idleUntil(sex::isFinishing));
        assertEquals("男", nurse().getString("sexName"));
        // No result is handed back from the sex screen; pausing and resuming the profile is what
        // makes it show the saved value.
        profileScreen.pause().resume();
        assertTrue(idleUntil(() -> "男".equals(shownText(profile, R.id.tv_sex))));

        // more than two wards: their list
        ModifyPersonalInfoMoreActivity wards = follow(profile, R.id.rl_myWard, ModifyPersonalInfoMoreActivity.class);
        // The sample nurse has three wards, the same count the profile row shows as 3个病区.
        assertEquals(3, ((ListView) wards.findViewById(R.id.lv_deptOrWard)).getAdapter().getCount());

        // the start of work
        ChangeMyWorkExperienceActivity work = follow(profile, R.id.rl_experience, ChangeMyWorkExperienceActivity.class);
        assertEquals("2016-08-01", shownText(work, R.id.tv_time));
        // DatePicker months are zero-based, so month 6 is July and the record gets 2015-07-01.
        pickDate(work, R.id.rl_time, R.id.tv_time, 2015, 6, 1);
        work.findViewById(R.id.right_text).performClick();
        assertTrue(idleUntil(work::isFinishing));
        assertEquals("2015-07-01", nurse().getString("startWorkDate"));
        // the day she started in nursing
        pickDate(profile, R.id.rl_hospitalTime, R.id.iv_hospitalTime, 2016, 6, 15);
        assertTrue(idleUntil(() -> "2016-07-15".equals(nurse().getString("firstWorkDay"))));

        // the national CME card number
        profile.findViewById(R.id.rl_change_cardId).performClick();
        AlertDialog card = (AlertDialog) ShadowDialog.getLatestDialog();
        // getEditText0 is the input field of the app's own AlertDialog, and the positive button
        // saves what was typed there.
        card.getEditText0().setText("YN2024001");
        card.getBtnPositive().performClick();
        assertTrue(idleUntil(() -> "YN2024001".equals(shownText(profile, R.id.tv_card_id))));
        assertEquals("YN2024001", nurse().getString("cadetCardNumber"));
    }

    /** Picks the date in the picker that the row opens, and waits until the screen shows it. */
    private static void pickDate(Activity screen, int row, int shown, int year, int month, int day) {
        screen.findViewById(row).performClick();
        // The cast expects the row to have opened a DatePickerDialog; Robolectric keeps the latest
        // dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected text adds one to the zero-based month: 2015, 6, 1 gives "2015-07-01".
        String date = String.format("%04d-%02d-%02d", year, month + 1, day);
        assertTrue(idleUntil(() -> date.equals(shownText(screen, shown))));
    }

    @Test
    public void certificateExperienceAndSpecialityEntriesOpenWithTheResumeAndSaveIt() {
        ModifyPersonalInfoActivity profile = openProfile();
        // the speciality editor opens with the resume once the profile has read it
        Intent[] started = new Intent[1];
        // Clicked again on each poll, because the editor is given the resume the profile holds at
        // the time of the click; only after the profile has read it does the passed resume carry
        // content.
        assertTrue(idleUntil(() -> {
            profile.findViewById(R.id.rl_change_goodAtId).performClick();
            started[0] = shadowOf(profile).getNextStartedActivity();
            return ((UserResumeResultVO) started[0].getSerializableExtra("user")).getContent() != null;
        }));
        Intent opened = started[0];
        ChangeMySpecialityActivity speciality = Robolectric.buildActivity(ChangeMySpecialityActivity.class, opened).setup().get();
        assertEquals("擅长重症监护与静脉治疗", shownText(speciality, R.id.et_speciality));
        text(speciality, R.id.et_speciality, "危重症护理、PICC维护");
        speciality.findViewById(R.id.right_text).performClick();
        assertTrue(idleUntil(speciality::isFinishing));
        // The live resume record; the certificate and education asserts below read the same object
        // after their saves.
        JSONObject resume = server.list("recruitResume").getJSONObject(0);
        assertEquals("危重症护理、PICC维护", resume.getString("content"));
        // The editor's result, handed back by hand, is what updates the profile's speciality row.
        shadowOf(profile).receiveResult(opened, shadowOf(speciality).getResultCode(), shadowOf(speciality).getResultIntent());
        assertEquals("危重症护理、PICC维护", shownText(profile, R.id.tv_gooAtName));

        // a certificate added to the resume
        QualificationCertificateListActivity certificates = follow(profile, R.id.rl_add_major_qualification_certificate, QualificationCertificateListActivity.class);
        saveCertificate(follow(certificates, R.id.tv_add, AddMajorQualificationsActivity.class), "JK2023-0815");
        // The certificate is stored by its name together with the number that was typed.
        assertEquals("健康管理师", resume.getJSONArray("professionalLicenseDTOS").getJSONObject(0).getString("professionalLicenseId"));
        assertEquals("JK2023-0815", resume.getJSONArray("professionalLicenseDTOS").getJSONObject(0).getString("professionalLicenseNum"));

        // the work list is the resume's, and an education added goes to the resume
        WorkListActivity works = follow(profile, R.id.rl_add_major_work, WorkListActivity.class);
        // The resume's sample data holds one work entry.
        assertEquals(1, ((ListView) works.findViewById(R.id.lv_qualification)).getAdapter().getCount());
        saveEducation(follow(profile, R.id.rl_add_education, AddEducationExperienceActivity.class));
        // The sample resume already holds one education, and the added one comes first in the
        // list.
        assertEquals(2, resume.getJSONArray("userPersonEduRespDTOS").size());
        assertEquals("昆明医科大学 护理学硕士", resume.getJSONArray("userPersonEduRespDTOS").getJSONObject(0).getString("school"));
    }

    /** Picks 健康管理师 on the certificate screen, gives its number and saves it. */
    private static void saveCertificate(AddMajorQualificationsActivity add, String number) {
        // The kind of certificate is chosen on a separate screen started for a result.
        add.findViewById(R.id.rl_major_qualification).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        ModifyQualificationCertificateActivity kinds = Robolectric.buildActivity(ModifyQualificationCertificateActivity.class, pick).setup().get();
        ListView list = kinds.findViewById(R.id.lv_qualification_certificate);
        // Row 9 of the kinds list is 健康管理师, as the check after the hand-back confirms.
        list.getAdapter().getView(9, null, list).performClick();
        // The kinds screen sets its result when the row is clicked; receiveResult passes it to the
        // add screen, which shows the name.
        shadowOf(add).receiveResult(pick, shadowOf(kinds).getResultCode(), shadowOf(kinds).getResultIntent());
        assertEquals("健康管理师", shownText(add, R.id.tv_major_qualification));
        text(add, R.id.tv_certificate_num, number);
        add.findViewById(R.id.right_text).performClick();
        assertTrue(idleUntil(add::isFinishing));
    }

    /** Fills in a master's degree at 昆明医科大学 on the education screen and saves it. */
    private static void saveEducation(AddEducationExperienceActivity education) {
        // Month 8 is September and month 6 is July, giving 2020-09-01 and 2023-07-01, the dates
        // the education list shows later.
        pickDate(education, R.id.rl_start_time, R.id.tv_start_time, 2020, 8, 1);
        pickDate(education, R.id.rl_end_time, R.id.tv_end_time, 2023, 6, 1);
        text(education, R.id.tv_school, "昆明医科大学 护理学硕士");
        education.findViewById(R.id.right_text).performClick();
        assertTrue(idleUntil(education::isFinishing));
    }

    /** Hands the result of the screen that the caller started for a result back to the caller. */
    private static void returnTo(Activity caller, Activity started) {
        // receiveResult is matched against the caller's pending request by the started screen's
        // own Intent, so that Intent is passed here.
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    @Test
    public void anAvatarFromTheGalleryGoesToTheStorageAndTheHubShowsIt() {
        HomeMeActivity hub = openHub("13812345678", "abc123").get();
        RoundImageView head = hub.findViewById(R.id.riv_user_head);
        // The sample nurse has no avatar, so the hub's head view starts empty.
        assertNull(head.getDrawable());
        ModifyPersonalInfoActivity profile = openProfile(hub);
        profile.findViewById(R.id.rl_header_layout).performClick();
        PopupWindow sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sources.getContentView().findViewById(R.id.takePictureFromLib).performClick();
        // the gallery, then the crop screen, answer as they do on a device
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery's answer is a content URI; the profile then asks for a crop of it.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answers with the cropped Bitmap in the "data" extra, 200 by 200 here, which the
        // profile uploads.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        // The upload's file key is written to the nurse's avatarFileId, which is empty before.
        assertTrue(idleUntil(() -> !nurse().getString("avatarFileId").isEmpty()));
        JSONObject stored = server.list("storedFiles").getJSONObject(0);
        // The stored file's key matches the avatar key, and a positive fsize shows that bytes were
        // written.
        assertEquals(nurse().getString("avatarFileId"), stored.getString("key"));
        assertTrue(stored.getIntValue("fsize") > 0);
        // The same hub instance shows the new avatar without being rebuilt.
        assertTrue(idleUntil(() -> head.getDrawable() != null));
    }

    @Test
    public void aNewMobileNeedsACodeToEachNumberAndAWrongCodeIsRefused() {
        ModifyPersonalInfoActivity profile = openProfile();
        profile.findViewById(R.id.rl_change_mobile).performClick();
        Intent opened = shadowOf(profile).getNextStartedActivity();
        ChangeMobileStep1Activity step1 = Robolectric.buildActivity(ChangeMobileStep1Activity.class, opened).setup().get();
        // The old number is shown masked: first three and last four digits.
        assertEquals("138****5678", shownText(step1, R.id.old_mobile));
        step1.findViewById(R.id.old_verify_code_btn).performClick();
        // code returns the code the server issued for a number, or null before one is sent.
        assertTrue(idleUntil(() -> code("13812345678") != null));

        // A code guaranteed to differ from the issued one.
        text(step1, R.id.old_verify_code_edit, wrong(code("13812345678")));
        step1.findViewById(R.id.next_step_btn).performClick();
        assertTrue(idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code starts no second step.
        assertEquals(null, shadowOf(step1).getNextStartedActivity());
        text(step1, R.id.old_verify_code_edit, code("13812345678"));
        step1.findViewById(R.id.next_step_btn).performClick();
        // Step 2 is started only once the server accepts the code, so the test waits for it.
        Intent second = idleUntilStarted(step1, ChangeMobileStep2Activity.class);
        ChangeMobileStep2Activity step2 = buildStarted(second);

        text(step2, R.id.new_mobile_edit, "13700009999");
        step2.findViewById(R.id.new_verify_code_btn).performClick();
        assertTrue(idleUntil(() -> code("13700009999") != null));
        text(step2, R.id.new_verify_code_edit, code("13700009999"));
        step2.findViewById(R.id.submit_btn).performClick();
        assertTrue(idleUntil(step2::isFinishing));
        assertEquals("13700009999", nurse().getString("mobile"));

        // Results travel back by hand: step 2's result makes step 1 finish, and step 1's result
        // makes the profile show the new number.
        shadowOf(step1).receiveResult(second, shadowOf(step2).getResultCode(), null);
        assertTrue(step1.isFinishing());
        shadowOf(profile).receiveResult(opened, shadowOf(step1).getResultCode(), null);
        assertEquals("13700009999", shownText(profile, R.id.tv_mobile));
    }

    @Test
    public void completingTheProfileForTrainingSavesTheChoicesTogether() {
        logInAs("13812345678", "abc123");
        // Built with no Intent, and it reads the logged-in user itself.
        TrainCompletePersonalInfoActivity complete = Robolectric.buildActivity(TrainCompletePersonalInfoActivity.class).setup().get();
        idleUntilLoaded();
        assertEquals("本科", shownText(complete, R.id.tv_education));
        assertEquals("李晓梅", shownText(complete, R.id.tv_name));

        complete.findViewById(R.id.rl_education).performClick();
        Intent opened = shadowOf(complete).getNextStartedActivity();
        ModifyDiplomaActivity diplomas = Robolectric.buildActivity(ModifyDiplomaActivity.class, opened).setup().get();
        ListView list = diplomas.findViewById(R.id.lv_qualification_certificate);
        // Row 3 of the five diplomas is 研究生; the pick writes educationKey "6" to the record at
        // once, before the page's own submit.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5));
        list.getAdapter().getView(3, null, list).performClick();
        // The diploma screen finishes on the click itself, with no wait.
        assertTrue(diplomas.isFinishing());
        assertEquals("6", nurse().getString("educationKey"));
        shadowOf(complete).receiveResult(opened, shadowOf(diplomas).getResultCode(), shadowOf(diplomas).getResultIntent());
        assertEquals("研究生", shownText(complete, R.id.tv_education));

        // a certificate, an education and a work entry added here show in the page's lists
        idleUntilAnswered();
        AddMajorQualificationsActivity certificate = follow(complete, R.id.rl_add_PorfessionQualification, AddMajorQualificationsActivity.class);
        saveCertificate(certificate, "JK2023-0815");
        returnTo(complete, certificate);
        // Each added entry reaches the page only through the result handed back with returnTo.
        assertTrue(idleUntil(() -> texts(complete.findViewById(R.id.lv_qualification_certificate)).contains("健康管理师")));
        AddEducationExperienceActivity education = follow(complete, R.id.rl_add_MajorEducation, AddEducationExperienceActivity.class);
        saveEducation(education);
        returnTo(complete, education);
        assertTrue(idleUntil(() -> texts(complete.findViewById(R.id.lv_education)).contains("昆明医科大学 护理学硕士")));
        AddWorkExperienceActivity work = follow(complete, R.id.rl_add_MajorWork, AddWorkExperienceActivity.class);
        pickDate(work, R.id.rl_start_time, R.id.tv_start_time, 2014, 6, 1);
        pickDate(work, R.id.rl_end_time, R.id.tv_end_time, 2016, 6, 30);
        text(work, R.id.tv_work, "昆明市延安医院");
        text(work, R.id.tv_describe, "急诊科护士");
        work.findViewById(R.id.right_text).performClick();
        assertTrue(idleUntil(work::isFinishing));
        returnTo(complete, work);
        assertTrue(idleUntil(() -> texts(complete.findViewById(R.id.lv_work)).contains("昆明市延安医院")));

        // and are saved with the rest
        complete.findViewById(R.id.right_text).performClick();
        assertTrue(idleUntil(complete::isFinishing));
        assertEquals("7", nurse().getString("educationKey"));
        assertEquals("研究生", nurse().getString("educationName"));
        // The sex key is submitted as loaded and was not edited on this page.
        assertEquals("2", nurse().getString("sexKey"));
        assertTrue(nurse().getString("professionalLicense").contains("JK2023-0815"));
        assertTrue(nurse().getString("educateExperice").contains("昆明医科大学 护理学硕士"));
        assertTrue(nurse().getString("workExprice").contains("昆明市延安医院"));

        // opened again, a second certificate through the 资格证书 row keeps those saved before
        TrainCompletePersonalInfoActivity again = Robolectric.buildActivity(TrainCompletePersonalInfoActivity.class).setup().get();
        idleUntilAnswered();
        // tap finds the row by its text.
        tap(again.getWindow().getDecorView(), "资格证书");
        QualificationCertificateListActivity certificates = buildStarted(shadowOf(again).getNextStartedActivity());
        AddMajorQualificationsActivity second = follow(certificates, R.id.tv_add, AddMajorQualificationsActivity.class);
        saveCertificate(second, "JK2024-0101");
        returnTo(certificates, second);
        // The back button finishes the list with a result, which returnTo then passes to the page.
        certificates.getBackView().performClick();
        returnTo(again, certificates);
        // A number already on record before this test, followed by the two numbers added through
        // this page.
        List<String> numbers = Arrays.asList("201653001234", "JK2023-0815", "JK2024-0101");
        assertTrue(idleUntil(() -> texts(again.findViewById(R.id.lv_qualification_certificate)).containsAll(numbers)));
        // the education list shows an entry's dates, the work list each entry's content, which 完成 still submits
        tap(again.getWindow().getDecorView(), "教育经历");
        ExperienceListActivity educations = buildStarted(shadowOf(again).getNextStartedActivity());
        // The dates saved by saveEducation, with the zero-based months already turned into
        // calendar months.
        assertTrue(texts(educations.getWindow().getDecorView()).containsAll(Arrays.asList("2020-09-01", "2023-07-01")));
        educations.getBackView().performClick();
        returnTo(again, educations);
        tap(again.getWindow().getDecorView(), "工作经历");
        WorkListActivity works = buildStarted(shadowOf(again).getNextStartedActivity());
        assertTrue(texts(works.getWindow().getDecorView()).contains("急诊科护士"));
        works.getBackView().performClick();
        returnTo(again, works);
        again.findViewById(R.id.right_text).performClick();
        assertTrue(idleUntil(again::isFinishing));
        assertTrue(numbers.stream().allMatch(nurse().getString("professionalLicense")::contains));
        // A work entry that existed before this test and the one added here both survive the
        // second submit.
        assertTrue(Arrays.asList("ICU重症监护护理", "急诊科护士").stream().allMatch(nurse().getString("workExprice")::contains));
    }

    @Test
    public void completingTheProfileWithoutABirthdayAsksForIt() {
        // Removed before login, so the page loads a nurse without a birthday.
        nurse().remove("birthday");
        logInAs("13812345678", "abc123");
        TrainCompletePersonalInfoActivity complete = Robolectric.buildActivity(TrainCompletePersonalInfoActivity.class).setup().get();
        idleUntilAnswered();
        // The placeholder shown for a missing value.
        assertEquals("待完善", shownText(complete, R.id.tv_birthday));
        complete.findViewById(R.id.right_text).performClick();
        idleUntilAnswered();
        assertEquals("请输入出生年月！", ShadowToast.getTextOfLatestToast());
        assertFalse(complete.isFinishing());
        // The refused submit writes nothing.
        assertNull(nurse().getString("birthday"));
    }

    @Test
    public void completingTheProfileWithoutAnyEducationAsksForIt() {
        // The second sample account has an education level but no education entries.
        logInAs("13987654321", "nurse2024");
        TrainCompletePersonalInfoActivity complete = Robolectric.buildActivity(TrainCompletePersonalInfoActivity.class).setup().get();
        idleUntilAnswered();
        assertEquals("大专", shownText(complete, R.id.tv_education));
        complete.findViewById(R.id.right_text).performClick();
        idleUntilAnswered();
        assertEquals("请输入教育情况！", ShadowToast.getTextOfLatestToast());
        assertFalse(complete.isFinishing());
        // Index 1 is the account logged in with 13987654321.
        assertNull(server.list("accounts").getJSONObject(1).getString("educateExperice"));
    }

    private static String wrong(String code) {
        // Returns "000000", or "111111" when the issued code is itself "000000", so the result
        // never matches.
        return code.equals("000000") ? "111111" : "000000";
    }
}
