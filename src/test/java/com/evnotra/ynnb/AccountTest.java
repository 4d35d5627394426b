/*
 * Drives the account screens under Robolectric and checks the results in the UI (toasts, started
 * intents, field contents) and in the cached user state. Each check can also be read back from the
 * server field's recorded lists: loginTokens, accounts and smsCodes. Every flow starts at
 * openLogin, which opens the guest main screen, taps its "mine" button and builds the login screen
 * from the intent that tap started. It keeps that controller so later steps can end the screen or
 * hand it new intents. Small helpers type into fields and tap, read the SMS code recorded for a
 * mobile, and register a WeChat package so the WeChat sign-in checks pass. After each test the
 * WeChat identity is reset so it does not carry into the next test.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.LoginPasswordActivity;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.activity.RegisterActivity;
import com.evnotra.ynnb.activity.RegisterSetPasswordActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.personal_center.activity.LoginActivity;
import com.evnotra.ynnb.personal_center.activity.SealDealActivity;
import com.evnotra.ynnb.personal_center.activity.SetNewPasswordActivity;
import com.evnotra.ynnb.utils.CNACacheUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.vo.cna.UserInfoVO;
import com.umeng.socialize.UMShareAPI;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Jobs "log in", "register", "WeChat sign-in" and "forgotten password", from MainActivity's "mine" button.
 */
public class AccountTest extends StandInTestBase {

    /**
     * Kept so a test can move the login screen through pause, stop and destroy, and deliver a
     * later intent to the same instance.
     */
    private ActivityController<LoginPasswordActivity> loginScreen;
    /**
     * Assigned by openLogin and read later to check whether the first main screen was closed.
     */
    private MainActivity guestMain;

    @After
    public void noWeChatUser() {
        // Runs after every test so a WeChat identity set by one test never reaches the next.
        UMShareAPI.setStandInIdentity(null, null, null);
    }

    @Test
    public void knownAccountLogsInAndIsLoggedInForEveryRequest() {
        LoginPasswordActivity login = openLogin();
        logIn(login, "13812345678", "abc123");
        // The intent started from the login screen is built into a running main screen before the
        // checks below.
        MainActivity main = buildStarted(idleUntilStarted(login, MainActivity.class));
        assertTrue(login.isFinishing());
        loginScreen.pause().stop().destroy();
        assertTrue("the guest main screen stays open", guestMain.isFinishing());
        assertFalse("the new main screen is closed", main.isFinishing());
        // Compares against the last recorded entry, which is the tokens issued by this login.
        JSONObject tokens = (JSONObject) server.list("loginTokens").get(server.list("loginTokens").size() - 1);
        assertEquals(tokens.getString("token"), CacheUtil.getCNA_TOKEN());
        assertEquals(tokens.getString("pri-token"), CacheUtil.getCNA_PRI_TOKEN());
        assertEquals("13812345678", CNACacheUtil.getUserInfo().getMobile());
        assertEquals("昆明市第一人民医院", CNACacheUtil.getUserInfo().getWorkplaceName());
        // what BaseActivity, HttpUtil (nurseId) and the push receiver read
        assertTrue(CacheUtil.getLoginState());
        // The user id is cached as a string, here "1001".
        assertEquals("1001", CacheUtil.getUserId());
    }

    @Test
    public void loggingOutClearsTheUserWhereEveryReaderLooks() {
        UserInfoVO user = new UserInfoVO();
        user.setId(1002);
        CNACacheUtil.saveUserInfo(user);
        CNACacheUtil.saveLoginState(true);
        // Logging out here means clearing the user info and then saving a false login state. The
        // test expects the user id to read "0" afterwards.
        CNACacheUtil.clearUserInfo();
        CNACacheUtil.saveLoginState(false);
        assertFalse(CacheUtil.getLoginState());
        assertEquals("0", CacheUtil.getUserId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndBadInputSendsNothing() {
        LoginPasswordActivity login = openLogin();
        // Captured before the invalid attempts. The last check of this group compares it with the
        // latest dialog to see whether any of them changed it.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        // An empty mobile and the 10-digit "1381234567" both fail the 11-digit check. A password
        // of a single space fails the password check.
        logIn(login, "", "abc123");
        assertEquals("您输入11位手机号", ShadowToast.getTextOfLatestToast());
        logIn(login, "1381234567", "abc123");
        assertEquals("您输入11位手机号", ShadowToast.getTextOfLatestToast());
        logIn(login, "13812345678", " ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals("a request was started", shown, ShadowDialog.getLatestDialog());

        // A password one character off reaches the server, and its message is shown as a toast.
        // The user stays logged out and no main screen starts.
        logIn(login, "13812345678", "abc1234");
        assertTrue(idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNotStarted(login, MainActivity.class);
        assertFalse(CNACacheUtil.getLoginState());
    }

    @Test
    public void newAccountRegistersThenLogsInByItself() {
        LoginPasswordActivity login = openLogin();
        RegisterActivity register = follow(login, R.id.btn_register, RegisterActivity.class);
        text(register, R.id.edit_mobile, "13700001111");
        register.findViewById(R.id.btn_send_verifycode).performClick();
        assertTrue(idleUntil(() -> "已发送验证码短信".equals(ShadowToast.getTextOfLatestToast())));
        Button send = register.findViewById(R.id.btn_send_verifycode);
        // After a code is sent, the button shows a countdown ending in "秒后重新发送" and cannot be
        // tapped until it ends.
        assertTrue(send.getText().toString().endsWith("秒后重新发送"));
        assertFalse(send.isClickable());
        // The code is read from the server's smsCodes list, the same code the user would type from
        // the message.
        text(register, R.id.edit_verify_code, issuedCode("13700001111"));
        register.findViewById(R.id.btn_register).performClick();

        RegisterSetPasswordActivity setPassword = buildStarted(idleUntilStarted(register, RegisterSetPasswordActivity.class));
        text(setPassword, R.id.edt_user_name, "王芳");
        setPassword.findViewById(R.id.rl_register_area).performClick();
        // The region list opens as a popup. Position 1 is picked, and the last checks expect the
        // saved account's province to be "北京市".
        PopupWindow areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = areas.getContentView().findViewById(R.id.lv_select);
        shadowOf(list).performItemClick(1);
        text(setPassword, R.id.edt_password1, "fang2024");
        text(setPassword, R.id.edt_password2, "fang2024");
        setPassword.findViewById(R.id.btn_register).performClick();

        // singleTask: the login screen already open gets the intent
        Intent back = idleUntilStarted(setPassword, LoginPasswordActivity.class);
        assertNotNull(back);
        // The login screen, not a new instance, receives the intent. It then logs the new account
        // in and starts the main screen.
        loginScreen.newIntent(back);
        assertNotNull(idleUntilStarted(login, MainActivity.class));
        assertEquals("13700001111", CNACacheUtil.getUserInfo().getMobile());
        JSONObject account = (JSONObject) server.list("accounts").get(server.list("accounts").size() - 1);
        assertEquals("王芳", account.getString("name"));
        assertEquals("北京市", account.getString("province"));
        // The id of the last created account must match the user id cached by the login.
        assertEquals(String.valueOf(account.getLongValue("id")), CacheUtil.getUserId());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndClearsTheCode() {
        RegisterActivity register = follow(openLogin(), R.id.btn_register, RegisterActivity.class);
        text(register, R.id.edit_mobile, "13700002222");
        register.findViewById(R.id.btn_send_verifycode).performClick();
        assertTrue(idleUntil(() -> "已发送验证码短信".equals(ShadowToast.getTextOfLatestToast())));
        // Picks a code that surely differs from the one issued: "111111" if the issued code is
        // "000000", otherwise "000000".
        String wrong = issuedCode("13700002222").equals("000000") ? "111111" : "000000";
        text(register, R.id.edit_verify_code, wrong);
        register.findViewById(R.id.btn_register).performClick();
        assertTrue(idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A rejected code empties the code field so the user types it again.
        assertEquals("", ((EditText) register.findViewById(R.id.edit_verify_code)).getText().toString());
        assertNotStarted(register, RegisterSetPasswordActivity.class);
    }

    @Test
    public void passwordRulesOfTheRegistration() {
        // Built directly so the password checks run without the SMS step.
        RegisterSetPasswordActivity screen = Robolectric.buildActivity(RegisterSetPasswordActivity.class).setup().get();
        text(screen, R.id.edt_user_name, "王芳");
        // Each pair breaks one rule only. "fang1" is too short, and the letters-only "fangfang" is
        // refused by the character rule. "fang2024" passes every password rule and fails only
        // because no region was chosen.
        assertRefused(screen, "fang2024", "fang2025", "两次密码不一致");
        assertRefused(screen, "fang1", "fang1", "密码长度必须为6-20位");
        assertRefused(screen, "fangfang", "fangfang", "密码只支持字母和数字！");
        assertRefused(screen, "fang2024", "fang2024", "请选择您所在的地区！");
    }

    @Test
    public void weChatSignInFailsWithoutWeChatAndSendsAnUnboundUserToRegistration() {
        LoginPasswordActivity login = openLogin();
        login.findViewById(R.id.iv_wechat_login).performClick();
        // With no WeChat package installed, the tap only shows this toast.
        assertEquals("没有安装微信,请先安装微信!", ShadowToast.getTextOfLatestToast());

        installWeChat();
        // An identity whose openId no account is bound to sends the user to registration to bind a
        // mobile.
        UMShareAPI.setStandInIdentity("u-new", "oWx3Kc9999Unbound", "token-new");
        login.findViewById(R.id.iv_wechat_login).performClick();
        RegisterActivity register = buildStarted(idleUntilStarted(login, RegisterActivity.class));
        assertEquals("绑定手机号", register.getTitleTV().getText().toString());
        // the binding goes on to the password screen
        text(register, R.id.edit_mobile, "13700003333");
        register.findViewById(R.id.btn_send_verifycode).performClick();
        assertTrue(idleUntil(() -> "已发送验证码短信".equals(ShadowToast.getTextOfLatestToast())));
        text(register, R.id.edit_verify_code, issuedCode("13700003333"));
        register.findViewById(R.id.btn_register).performClick();
        RegisterSetPasswordActivity setPassword = buildStarted(idleUntilStarted(register, RegisterSetPasswordActivity.class));
        // In binding mode the password screen's button reads "确定", and the openId travels on in
        // the intent.
        assertEquals("确定", ((Button) setPassword.findViewById(R.id.btn_register)).getText().toString());
        assertEquals("oWx3Kc9999Unbound", setPassword.getIntent().getStringExtra("openId"));
    }

    @Test
    public void weChatSignInOfABoundAccountLogsIn() {
        LoginPasswordActivity login = openLogin();
        installWeChat();
        // This openId belongs to account 1001, so the tap logs straight in without registration.
        UMShareAPI.setStandInIdentity("u-1001", "oWx3Kc1001LiXiaomei", "token-1001");
        login.findViewById(R.id.iv_wechat_login).performClick();
        assertNotNull("a bound WeChat user does not get in", idleUntilStarted(login, MainActivity.class));
        assertEquals("1001", CacheUtil.getUserId());
    }

    @Test
    public void linksOpenServiceCentreForgottenPasswordAndAgreement() {
        LoginPasswordActivity login = openLogin();
        login.findViewById(R.id.btn_appAcount).performClick();
        // getNextStartedActivity takes started intents one at a time in order, so each tap below
        // is checked against its own intent.
        Intent service = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("服务中心", service.getExtras().getString("title"));
        assertTrue(service.getExtras().getString("webUrl").startsWith("http://nurse-portal.example/service/page/index.html?userType=NURSE"));

        login.findViewById(R.id.btn_forgotPassword).performClick();
        Intent forgotten = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), forgotten.getComponent().getClassName());
        // The forgotten-password screen is the LoginActivity opened with the "flag" extra set to
        // "Flag".
        assertEquals("Flag", forgotten.getStringExtra("flag"));

        SealDealActivity agreement = follow(login, R.id.tv_zhucexieyi, SealDealActivity.class);
        ShadowWebView page = shadowOf((android.webkit.WebView) agreement.findViewById(R.id.wv_Deal_content));
        // The agreement page loads its HTML with a base URL, so the test waits until that call has
        // happened.
        assertTrue(idleUntil(() -> page.getLastLoadDataWithBaseURL() != null));
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("用户注册协议"));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndTheNewOneLogsIn() {
        LoginPasswordActivity login = openLogin();
        LoginActivity forgotten = follow(login, R.id.btn_forgotPassword, LoginActivity.class);
        text(forgotten, R.id.mobileEdit, "13987654321");
        forgotten.findViewById(R.id.sendVerifyCodeBtn).performClick();
        assertTrue(idleUntil(() -> "已发送验证码短信".equals(ShadowToast.getTextOfLatestToast())));
        text(forgotten, R.id.verifyCodeEdit, issuedCode("13987654321"));
        forgotten.findViewById(R.id.loginBtn).performClick();

        SetNewPasswordActivity newPassword = buildStarted(idleUntilStarted(forgotten, SetNewPasswordActivity.class));
        text(newPassword, R.id.edt_newPassword1, "zhang2025nursepw2026");    // 20 characters, the most allowed
        text(newPassword, R.id.edt_newPassword2, "zhang2025nursepw2026");
        newPassword.findViewById(R.id.btn_finish).performClick();
        assertNotNull(idleUntilStarted(newPassword, LoginPasswordActivity.class));

        // After the reset, the old password is refused and only the new one starts the main
        // screen.
        logIn(login, "13987654321", "nurse2024");
        assertTrue(idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        logIn(login, "13987654321", "zhang2025nursepw2026");
        assertNotNull(idleUntilStarted(login, MainActivity.class));
    }

    /** The login screen that MainActivity's "mine" button opens. */
    private LoginPasswordActivity openLogin() {
        // The main screen is opened before any login, so the user is still a guest.
        guestMain = launchMain();
        guestMain.findViewById(R.id.home_mine_layout).performClick();
        Intent intent = idleUntilStarted(guestMain, LoginPasswordActivity.class);
        assertNotNull(intent);
        // setup runs create, start and resume, so the returned screen is visible and ready for
        // taps.
        loginScreen = Robolectric.buildActivity(LoginPasswordActivity.class, intent).setup();
        return loginScreen.get();
    }

    /**
     * Fills both fields and taps login without waiting. Callers wait for the toast or started
     * screen they expect.
     */
    private static void logIn(LoginPasswordActivity login, String mobile, String password) {
        text(login, R.id.edt_mobile, mobile);
        text(login, R.id.edt_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }



    /** The SMS code the stand-in issued to the mobile (it prints it; the user reads it off the phone). */
    private static String issuedCode(String mobile) {
        // Returns the first recorded code for the mobile in list order.
        for (Object code : server.list("smsCodes")) {
            if (mobile.equals(((JSONObject) code).getString("mobile"))) return ((JSONObject) code).getString("code");
        }
        // Fails the test when no code was recorded for the mobile.
        throw new AssertionError("no code issued to " + mobile);
    }

    private static void assertRefused(RegisterSetPasswordActivity screen, String password1, String password2, String message) {
        text(screen, R.id.edt_password1, password1);
        text(screen, R.id.edt_password2, password2);
        // checkFormat must return false, and its toast names the rule that failed.
        assertFalse(screen.checkFormat());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** WeChat on the device: its package, signed as the WeChat SDK checks. */
    private static void installWeChat() {
        String sdk;
        // Reads the SDK's own class file from the classpath as bytes.
        try (InputStream in = com.tencent.mm.opensdk.openapi.WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class")) {
            // ISO-8859-1 maps each byte to one char, so string offsets match byte offsets.
            sdk = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Finds the fixed hex marker in those bytes and extends the end while the chars are hex
        // digits. The run found this way becomes the package signature.
        int from = sdk.indexOf("308202eb"), to = from;
        while (to < sdk.length() && Character.digit(sdk.charAt(to), 16) >= 0) to++;
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature(sdk.substring(from, to))};
        // Registering the package with that signature lets the app's WeChat checks find and accept
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }
}
