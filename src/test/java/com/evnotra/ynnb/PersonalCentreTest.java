/*
 * Drives the personal-centre hub and the screens it leads to against the sample server, logging in
 * through logInAs and then building HomeMeActivity directly. The static helpers here open the hub,
 * read a TextView's text, tap a grid cell by its 1-based number, wait out a loading dialog, and
 * fetch an unused code from the server's smsCodes list. The tests combine these with the base
 * class's idleUntil, tap, text, follow and buildStarted. Several tests change server lists such as
 * signIns, accounts, hospitalApplications and appVersions and then assert on them, which is why
 * the server is restarted before each test.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.CheckVerificationPwActivity;
import com.evnotra.ynnb.activity.ForciblySetNewPasswordActivity;
import com.evnotra.ynnb.activity.HomeMeActivity;
import com.evnotra.ynnb.activity.LoginPasswordActivity;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.activity.translucent.TranslucentUnbindHospitalActivity;
import com.evnotra.ynnb.personal_center.activity.AboutQuanquanActivity;
import com.evnotra.ynnb.personal_center.activity.ApplyAccountActivity;
import com.evnotra.ynnb.personal_center.activity.ApplyForHospitalActivity;
import com.evnotra.ynnb.personal_center.activity.ApplySearchHospitalActivity;
import com.evnotra.ynnb.personal_center.activity.CreditActivity;
import com.evnotra.ynnb.personal_center.activity.CreditListActivity;
import com.evnotra.ynnb.personal_center.activity.EducationCourseForMyActivity;
import com.evnotra.ynnb.personal_center.activity.HospitalSatisfactionActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterActivity;
import com.evnotra.ynnb.personal_center.activity.MyAccountPointMissionsActivity;
import com.evnotra.ynnb.personal_center.activity.MyCollectionActivity;
import com.evnotra.ynnb.personal_center.activity.MyOrdersActivity;
import com.evnotra.ynnb.personal_center.activity.PeopleManageActivity;
import com.evnotra.ynnb.personal_center.activity.SettingActivity;
import com.evnotra.ynnb.report.activity.MyDataReportActivity;
import com.evnotra.ynnb.training.exam.ExamMistakesCollectionActivity;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.utils.CNACacheUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.vo.Person;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs of the personal centre's hub (HomeMeActivity, started as Android starts it after a login through the app's
 * own login screen): its header and counts, the daily sign-in, the hospital switch, the screens its grid opens,
 * the help desk, settings, and joining a hospital.
 */
public class PersonalCentreTest extends StandInTestBase {

    /** Each test starts from the sample data (the jobs change the nurse's data). */
    @Before
    public void sampleData() throws Exception {
        // Stopping before starting discards the previous test's server state, so a sign-in or
        // application left by one test cannot change another test's counts.
        stopServer();
        startServer();
    }

    /** Logs in through the login screen and starts the hub as Android does (nothing in the app starts it). */
    static ActivityController<HomeMeActivity> openHub(String mobile, String password) {
        logInAs(mobile, password);
        // setup() runs create, start and resume, so the hub's requests are already under way when
        // the controller is returned. Callers keep the controller when they later need to pause
        // and resume the hub.
        return Robolectric.buildActivity(HomeMeActivity.class).setup();
    }

    static String shownText(Activity screen, int id) {
        // String.valueOf turns the TextView's CharSequence, which may be styled text, into a
        // String so that equals comparisons with plain strings work.
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    /** Taps grid cell n (1-12) of the hub. */
    static void tapCell(HomeMeActivity hub, int n) {
        GridView grid = hub.findViewById(R.id.mgv_func);
        // Cell n is adapter position n - 1. getView builds a fresh row view for that item, so the
        // click reaches only a listener set on that view itself, not the GridView's item-click
        // listener.
        grid.getAdapter().getView(n - 1, null, grid).performClick();
    }

    /** Waits until the screen's loading dialog (BaseActivity.showLoading2) is gone, its request answered. */
    static void idleUntilLoaded() {
        // The latest dialog is captured once, before waiting. If no dialog was ever shown it is
        // null and the wait passes at once, and a dialog shown after this point is not waited for.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(idleUntil(() -> loading == null || !loading.isShowing()));
    }

    /** The code last sent by SMS to the number and not used yet. */
    static String code(String mobile) {
        // Scans smsCodes in list order and returns the first code for the number whose checked
        // flag is false. It returns null if nothing matches, for example before any code was sent.
        for (Object item : server.list("smsCodes")) {
            JSONObject code = (JSONObject) item;
            if (mobile.equals(code.getString("mobile")) && !code.getBooleanValue("checked")) return code.getString("code");
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hubShowsTheNurseHerHospitalAndCountsAndSignsInOncePerDay() {
        HomeMeActivity hub = openHub("13812345678", "abc123").get();
        // All three figures come from the server, so one wait covers them together.
        assertTrue(idleUntil(() -> "¥128.50".equals(shownText(hub, R.id.tv_money)) && "1280".equals(shownText(hub, R.id.tv_coin))
                && "12".equals(shownText(hub, R.id.tv_bloom))));
        assertTrue("each figure is named", texts(hub.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("余额", "积分", "鲜花")));
        GridView grid = hub.findViewById(R.id.mgv_func);
        // Only children that are laid out are checked. Each label's rectangle is moved into grid
        // coordinates; a bottom beyond the grid's height means the label is cut off, and more than
        // one line means it wrapped.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_name);
            android.graphics.Rect inGrid = new android.graphics.Rect(0, 0, name.getWidth(), name.getHeight());
            grid.offsetDescendantRectToMyCoords(name, inGrid);
            assertTrue(name.getText() + " is shown whole", name.getLayout().getLineCount() == 1 && inGrid.bottom <= grid.getHeight());
        }
        assertEquals("李晓梅", shownText(hub, R.id.tv_nurse_name));
        assertEquals("昆明市第一人民医院", shownText(hub, R.id.tv_hspt_name));
        // the unpaid order and the survey not yet submitted mark their cells
        assertTrue(idleUntil(() -> HomeMeActivity.Companion.getFUNC_DATA().get(6).isNewSign()
                && HomeMeActivity.Companion.getFUNC_DATA().get(8).isNewSign()));

        // FUNC_DATA is zero-based, so indexes 6 and 8 above are cells 7 and 9, the orders and
        // satisfaction cells in the grid test's targets.
        hub.findViewById(R.id.tv_sign_everyday).performClick();
        assertTrue(idleUntil(() -> "已签到".equals(shownText(hub, R.id.tv_sign_everyday))));
        // Exactly one sign-in is stored. The second hub below must read it back, and a second tap
        // must give a toast instead of adding another record.
        assertEquals(1, server.list("signIns").size());
        // A fresh hub is built, so the signed-in state has to come from the server, not from the
        // first hub's views.
        HomeMeActivity again = Robolectric.buildActivity(HomeMeActivity.class).setup().get();
        assertTrue(idleUntil(() -> "已签到".equals(shownText(again, R.id.tv_sign_everyday))));
        again.findViewById(R.id.tv_sign_everyday).performClick();
        assertEquals("您今日已签到(*^__^*)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.list("signIns").size());
    }

    @Test
    public void choosingAnotherHospitalInThePopupSavesIt() {
        HomeMeActivity hub = openHub("13812345678", "abc123").get();
        // Tapping the hospital name opens a popup of the nurse's two hospitals, which the
        // application shadow hands back as the latest popup.
        hub.findViewById(R.id.tv_hspt_name).performClick();
        PopupWindow hospitals = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(hospitals.isShowing());
        ListView list = hospitals.getContentView().findViewById(R.id.lv_hspt);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second hospital, the one not yet shown.
        shadowOf(list).performItemClick(1);
        assertTrue(idleUntil(() -> "昆明医科大学第二附属医院".equals(shownText(hub, R.id.tv_hspt_name)) && !hospitals.isShowing()));
        // The account's department changes with the hospital, which shows that the switch reached
        // the server and not only the label.
        JSONObject account = (JSONObject) server.list("accounts").get(0);
        assertEquals("急诊科", account.getJSONObject("dept").getString("name"));
        // the next start of the hub shows the hospital chosen
        HomeMeActivity next = Robolectric.buildActivity(HomeMeActivity.class).setup().get();
        assertEquals("昆明医科大学第二附属医院", shownText(next, R.id.tv_hspt_name));
    }

    @Test
    public void gridCellsAndTheTasksEntriesOpenTheirScreens() {
        HomeMeActivity hub = openHub("13812345678", "abc123").get();
        // targets[n - 1] is the screen that cell n must start, in the grid's cell order.
        Class<?>[] targets = {MessageCenterActivity.class, EducationCourseForMyActivity.class, MyCollectionActivity.class,
                CreditActivity.class, CreditListActivity.class, ExamMistakesCollectionActivity.class, MyOrdersActivity.class,
                MyDataReportActivity.class, HospitalSatisfactionActivity.class, PeopleManageActivity.class,
                WebViewActivity.class, SettingActivity.class};
        for (int n = 1; n <= 12; n++) {
            tapCell(hub, n);
            // A one-element array lets the lambda, which may only capture effectively final
            // locals, hand out the intent it polled.
            Intent[] started = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so each cell's check sees only
            // its own start, and null means nothing has started yet.
            assertTrue("cell " + n, idleUntil(() -> (started[0] = shadowOf(hub).getNextStartedActivity()) != null));
            assertEquals(targets[n - 1].getName(), started[0].getComponent().getClassName());
            // Building each started screen as well means a screen that fails while starting also
            // fails this test.
            buildStarted(started[0]);
        }
        // Both of these views must start MyAccountPointMissionsActivity.
        for (int id : new int[]{R.id.rl_work, R.id.tv_how_get_bonus}) {
            hub.findViewById(id).performClick();
            assertEquals(MyAccountPointMissionsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void helpDeskOpensWithTheNursesFields() {
        HomeMeActivity hub = openHub("13812345678", "abc123").get();
        tapCell(hub, 11);
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("服务中心", opened.getStringExtra("title"));
        // The address is parsed so that each field is compared as a decoded query parameter;
        // non-ASCII values arrive percent-encoded in the raw string.
        Uri page = Uri.parse(opened.getStringExtra("webUrl"));
        assertEquals("helpdesk.example", page.getHost());
        assertEquals("1001", page.getQueryParameter("userId"));
        assertEquals("李晓梅", page.getQueryParameter("name"));
        assertEquals("13812345678", page.getQueryParameter("mobile"));
        assertEquals("昆明市第一人民医院", page.getQueryParameter("hospitalName"));
        assertEquals("心血管内科", page.getQueryParameter("deptName"));
        assertEquals("心内一病区", page.getQueryParameter("wardName"));
        assertEquals("1.0", page.getQueryParameter("version"));
        buildStarted(opened);
    }

    private SettingActivity openSettings(HomeMeActivity hub) {
        // Cell 12 is settings, and the intent it starts is built into the screen that is returned.
        tapCell(hub, 12);
        return buildStarted(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void settingsClearTheCacheShowAboutAndOfferTheUpdate() throws Exception {
        // mkdirs returning true also proves that the directory did not exist before this test.
        File images = new File(Environment.getExternalStorageDirectory(), "evnotra_ynnb_images");
        assertTrue(images.mkdirs());
        // 1536 * 1024 zero bytes is 1,572,864 bytes, that is 1.5 units of 1024 * 1024 bytes, which
        // the settings screen must report as 1.50M.
        Files.write(new File(images, "cover.png").toPath(), new byte[1536 * 1024]);
        SettingActivity settings = openSettings(openHub("13812345678", "abc123").get());
        assertTrue(idleUntil(() -> "1.50M".equals(shownText(settings, R.id.tv_cacheSize))));
        // ll1 first asks for confirmation; only the dialog's positive button clears the cache,
        // after which the size reads 0.0M and the directory is gone.
        settings.findViewById(R.id.ll1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive().performClick();
        assertEquals("0.0M", shownText(settings, R.id.tv_cacheSize));
        assertFalse(images.exists());

        // follow clicks rl_1 and returns the screen it starts as an AboutQuanquanActivity.
        AboutQuanquanActivity about = follow(settings, R.id.rl_1, AboutQuanquanActivity.class);
        assertEquals("V1.0", shownText(about, R.id.tv_versionName));
        about.findViewById(R.id.ll_2).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("免责声明", agreement.getStringExtra("title"));

        // The update check is answered later, so the test waits for the offer text before tapping
        // it.
        assertTrue(idleUntil(() -> texts(settings.getWindow().getDecorView()).contains("发现新版本")));
        tap(settings.getWindow().getDecorView(), "发现新版本");
        android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本1.1是否要下载更新？", shadowOf(offer).getMessage().toString());
        // The positive button starts the download, and the installer intent arrives only after it,
        // which is why the next line polls for it.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        assertTrue("no installer", idleUntil(() -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null));
        // This MIME type is the standard one for an Android package.
        assertEquals("application/vnd.android.package-archive", install[0].getType());

        // an empty package: its length is 0
        server.list("appVersions").getJSONObject(1).put("apk", "");
        // Entry 1 of appVersions is the newer version, as the next test's remove(1) shows. The
        // offer is tapped and accepted again so the download runs against the blanked package.
        tap(settings.getWindow().getDecorView(), "发现新版本");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> "安装包下载错误".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void withNothingNewerSettingsMarkNoNewVersionAndSayTheAppIsNewest() {
        // Removing entry 1 leaves no newer version, so the new-version mark stays hidden and a tap
        // gives a toast naming the current version.
        server.list("appVersions").remove(1);
        SettingActivity settings = openSettings(openHub("13812345678", "abc123").get());
        // idleUntilAnswered waits for the version request before the mark's visibility is read.
        idleUntilAnswered();
        assertFalse(settings.findViewById(R.id.tv_new_up_version).isShown());
        tap(settings.findViewById(R.id.rl_versionUpDate));
        assertEquals("当前已是最新版本：1.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changingThePasswordByCodeLetsTheNewPasswordLogIn() {
        SettingActivity settings = openSettings(openHub("13812345678", "abc123").get());
        CheckVerificationPwActivity check = follow(settings, R.id.restoration_password, CheckVerificationPwActivity.class);
        // The masked number keeps the first three and the last four of its eleven digits.
        assertEquals("当前手机号：138****5678", shownText(check, R.id.tv_phone));
        check.findViewById(R.id.btn_send_verify_code).performClick();
        // The code is read from the server only after the send is confirmed, because code() finds
        // nothing before then.
        assertTrue(idleUntil(() -> "已发送验证码".equals(ShadowToast.getTextOfLatestToast())));
        text(check, R.id.et_verify_code, code("13812345678"));
        check.findViewById(R.id.btn_login).performClick();
        // The accepted code leads to the forced new-password screen, where both fields get the
        // same value.
        ForciblySetNewPasswordActivity set = buildStarted(idleUntilStarted(check, ForciblySetNewPasswordActivity.class));
        text(set, R.id.edt_newPassword1, "mei2024x");
        text(set, R.id.edt_newPassword2, "mei2024x");
        set.findViewById(R.id.btn_finish).performClick();
        // Finishing returns to MainActivity, and logInAs then logs in again with the new password.
        assertNotNull(idleUntilStarted(set, MainActivity.class));
        logInAs("13812345678", "mei2024x");
    }

    @Test
    public void loggingOutClearsBothLoginsAndTheHubThenAsksForALogin() {
        SettingActivity settings = openSettings(openHub("13812345678", "abc123").get());
        settings.findViewById(R.id.ll3).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive().performClick();
        // After the confirmed logout the settings screen finishes, and both login caches,
        // CNACacheUtil's and CacheUtil's, read as logged out.
        assertTrue(settings.isFinishing());
        assertFalse(CNACacheUtil.getLoginState());
        assertFalse(CacheUtil.getLoginState());
        // A hub built after logout must send the user on to the password login screen.
        HomeMeActivity hub = Robolectric.buildActivity(HomeMeActivity.class).setup().get();
        assertNotNull(idleUntilStarted(hub, LoginPasswordActivity.class));
    }

    @Test
    public void aNurseWithoutAHospitalAppliesToOneAndTheHubShowsItOnceApproved() {
        ActivityController<HomeMeActivity> hubScreen = openHub("13987654321", "nurse2024");
        HomeMeActivity hub = hubScreen.get();
        // This nurse has no hospital, so the name is empty and cell 2 opens the unbound prompt
        // instead of EducationCourseForMyActivity.
        assertEquals("", shownText(hub, R.id.tv_hspt_name));
        tapCell(hub, 2);
        TranslucentUnbindHospitalActivity unbound = buildStarted(shadowOf(hub).getNextStartedActivity());
        unbound.findViewById(R.id.tv_sure).performClick();
        ActivityController<ApplyForHospitalActivity> applyScreen =
                Robolectric.buildActivity(ApplyForHospitalActivity.class, shadowOf(unbound).getNextStartedActivity()).setup();
        ApplyForHospitalActivity apply = applyScreen.get();
        assertEquals("张丽", shownText(apply, R.id.tv_apply_name));

        ApplySearchHospitalActivity search = follow(apply, R.id.rl_apply_hospital, ApplySearchHospitalActivity.class);
        ListView hospitals = search.findViewById(R.id.pinnedheader_listview);
        // The search list fills from the server, and three hospitals are expected.
        assertTrue(idleUntil(() -> hospitals.getAdapter() != null && hospitals.getAdapter().getCount() == 3));
        // The loop below steps through adapter items until one has the wanted name; it has no
        // bound, so that name must be present.
        int chosen = 0;
        while (!"云南省第一人民医院".equals(((Person) hospitals.getAdapter().getItem(chosen)).getName())) chosen++;
        shadowOf(hospitals).performItemClick(chosen);
        // Picking a hospital closes the search screen, and the apply screen shows the choice only
        // after its pause and resume.
        assertTrue(search.isFinishing());
        applyScreen.pause().resume();
        assertEquals("云南省第一人民医院", shownText(apply, R.id.tv_apply_hospital));
        // the hospital's organisation tree loads behind the loading dialog
        idleUntilLoaded();

        // Each row opens a popup of choices and takes item 0. The ward's first choice is asserted
        // next, and the stored ids below are those of these first choices.
        for (int row : new int[]{R.id.rl_apply_area, R.id.rl_apply_dept, R.id.rl_apply_patient, R.id.rl_apply_office,
                R.id.rl_apply_position, R.id.rl_apply_levle}) {
            apply.findViewById(row).performClick();
            PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            shadowOf((ListView) choices.getContentView().findViewById(R.id.lv_select)).performItemClick(0);
        }
        assertEquals("肿瘤一病区", shownText(apply, R.id.tv_apply_patient));
        apply.findViewById(R.id.rl_apply_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 8 appears as the ninth month in the
        // field's text.
        date.updateDate(2026, 8, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> "2026-09-01".equals(shownText(apply, R.id.tv_apply_date))));
        apply.findViewById(R.id.but_apply).performClick();
        // The latest toast is the failure message, so a rejected application reports the app's own
        // reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), idleUntil(apply::isFinishing));
        JSONObject application = server.list("hospitalApplications").getJSONObject(0);
        assertEquals(5031, application.getIntValue("deptId"));
        assertEquals(50311, application.getIntValue("wardId"));
        assertEquals("2026-09-01", application.getString("joinDate"));

        // the hospital approves; its push (type 13) tells the app, and the hub shows the hospital
        application.put("status", 1);
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast has the form of a push service's message-received intent, addressed by the
        // app's package category, with an extra JSON carrying messageType 13 and the hospital id.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.TITLE", "审核结果").putExtra("cn.jpush.android.MESSAGE", "您加入医院的申请已通过")
                .putExtra("cn.jpush.android.EXTRA", "{\"messageType\":13,\"hospitalId\":503,\"audit\":1}"));
        // The push is handled asynchronously, so the wait is on the hospital in the cached user
        // info.
        assertTrue(idleUntil(() -> "云南省第一人民医院".equals(CacheUtil.getUserInfo().getHospital().getName())));
        // Pausing and resuming the hub lets its resume path show the new hospital before the label
        // is checked.
        hubScreen.pause().resume();
        assertEquals("云南省第一人民医院", shownText(hub, R.id.tv_hspt_name));
        tapCell(hub, 2);
        // With a hospital set, cell 2 now opens the course screen, as in the grid test.
        assertEquals(EducationCourseForMyActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedApplicationOpensFilledInAndIsSentAgainChanged() {
        // A refused application, with status 2 and ward 50311, is stored on the server for the
        // form to load.
        server.list("hospitalApplications").add(JSONObject.parseObject("{\"id\":1,\"nurseId\":1002,\"name\":\"张丽\",\"hospitalId\":503,"
                + "\"hospitalName\":\"云南省第一人民医院\",\"branchCourtsId\":5301,\"deptId\":5031,\"wardId\":50311,\"professionalTitleId\":1,"
                + "\"positionId\":5,\"level\":\"N1\",\"joinDate\":\"2026-09-01\",\"status\":2}"));
        HomeMeActivity hub = openHub("13987654321", "nurse2024").get();
        Application app = RuntimeEnvironment.getApplication();
        // This push carries audit 2 and no hospital id, so cell 2 still leads to the unbound
        // prompt, which the test waits for.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.TITLE", "审核结果").putExtra("cn.jpush.android.MESSAGE", "您加入医院的申请未通过")
                .putExtra("cn.jpush.android.EXTRA", "{\"messageType\":13,\"audit\":2}"));
        tapCell(hub, 2);
        TranslucentUnbindHospitalActivity unbound = buildStarted(idleUntilStarted(hub, TranslucentUnbindHospitalActivity.class));
        unbound.findViewById(R.id.tv_sure).performClick();
        ApplyForHospitalActivity apply = buildStarted(shadowOf(unbound).getNextStartedActivity());
        // The form fills in from the stored application, so the wait is on the ward field.
        assertTrue(idleUntil(() -> "肿瘤一病区".equals(shownText(apply, R.id.tv_apply_patient))));
        assertEquals("云南省第一人民医院", shownText(apply, R.id.tv_apply_hospital));
        assertEquals("2026-09-01", shownText(apply, R.id.tv_apply_date));
        apply.findViewById(R.id.rl_apply_patient).performClick();
        // Item 1 is the second ward, so the resent application's wardId changes from 50311 to
        // 50312.
        shadowOf((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_select)).performItemClick(1);
        apply.findViewById(R.id.but_apply).performClick();
        assertTrue(idleUntil(apply::isFinishing));
        assertEquals("申请信息修改成功，请等待审核！", ShadowToast.getTextOfLatestToast());
        JSONObject application = server.list("hospitalApplications").getJSONObject(0);
        assertEquals(50312, application.getIntValue("wardId"));
        // A resent application goes back to status 0, awaiting review.
        assertEquals(0, application.getIntValue("status"));
    }

    @Test
    public void aHospitalAsksForAnAccountWithAnElevenDigitPhone() {
        ApplyAccountActivity apply = Robolectric.buildActivity(ApplyAccountActivity.class).setup().get();
        text(apply, R.id.et_name, "赵敏");
        text(apply, R.id.et_position, "护理部主任");
        text(apply, R.id.et_loginAccount, "zhaomin");
        // A ten-digit number is refused with a toast and nothing is sent; the eleven-digit number
        // below is accepted.
        text(apply, R.id.et_phone, "1381234567");
        text(apply, R.id.et_hospital, "大理州人民医院");
        text(apply, R.id.et_cooperativePurpose, "开展护士在线培训");
        apply.findViewById(R.id.btn_affirm).performClick();
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        text(apply, R.id.et_phone, "13812340000");
        apply.findViewById(R.id.btn_affirm).performClick();
        // The screen finishes once the server accepts. The stored request holds the hospital name
        // and holds the purpose under cooperationIntention.
        assertTrue(idleUntil(apply::isFinishing));
        JSONObject sent = server.list("hospitalAccountApplications").getJSONObject(0);
        assertEquals("大理州人民医院", sent.getString("hospitalName"));
        assertEquals("开展护士在线培训", sent.getString("cooperationIntention"));
    }
}
