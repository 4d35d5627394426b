/*
 * Runs the password login screen. The user enters a mobile number and password, which are checked
 * and then posted with the password MD5-hashed. On success the screen caches the user, marks the
 * login state, resumes push, opens a fresh main page and finishes itself. WeChat login goes
 * through Umeng authorization and then bindOtherPart, which either opens registration or calls
 * loginByPassword with the bound mobile and an empty password. onNewIntent can refill the fields
 * and log in at once when registration hands back credentials. openId and accessToken are shared
 * fields that are set only in onNewIntent, and button logins send whatever they hold.
 */
package com.evnotra.ynnb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.personal_center.activity.LoginActivity;
import com.evnotra.ynnb.personal_center.activity.SealDealActivity;
import com.evnotra.ynnb.receiver.jpush.MyReceiver;
import com.evnotra.ynnb.ui.view.AlertDialogOnlyOneBtn;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CNACacheUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.MD5Util;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.UserBindRespVO;
import com.evnotra.ynnb.vo.cna.UserInfoVO;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码登录
 */
public class LoginPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private RelativeLayout rlWrapper;
    private EditText edtMobile, edtPassword;
    private ImageView imgIogo, ivQQLogin, ivWechatLogin;
    private ImageButton btnDelMobile, btnDelPassword, btnSeePassword;
    private TextView tv_zhucexieyi;
    private Button btnRegister, btnForgotPassword, btnLogin, btnAppAcount;
    private ViewGroup rootView;
    private String LOGIN_PASSWORD_REQUEST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/login/byPassword";
    private String GET_DUIBA_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/duiba/buildUrlWithSign";
    /**
     * Bind-check endpoint, queried with GET by bindOtherPart.
     */
    private String CHECK_BIND_URL = Constants.USER_CENTER_HOST + "/userCentral-web/user/openRegister/isBindOtherPart";
    private static final String SA = "3175";
    /**
     * Set in onBackPressed, cleared in onResume and read in onDestroy to decide whether the main
     * page this screen was opened from should be finished too.
     */
    private boolean isOnBackPressed = false;
    // 打开登录页时的主页面（登录后会另开一个新的主页面）
    private final MainActivity openedFromMain = MainActivity.MAIN_ACTIVITY;
    /**
     * Stays "0" only when there are no extras; if extras exist but lack "sign", it becomes "".
     */
    private String sign = "0";
    /**
     * Only used to check whether WeChat is installed before starting the Umeng authorization.
     */
    private IWXAPI api;
    // 是否看密码
    private boolean isSeePassword = false;
    /**
     * openId and accessToken remain null until onNewIntent sets them, so a plain button login
     * sends null values for both.
     */
    private String openId, accessToken, mobieNo, pwd;
    private boolean isFromReg;

    @Override
    public void setUpUI(Bundle arg0) {

        // View
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_login_password, null);
        // Views must be attached here before initViews, because it looks them up with
        // findViewById.
        setContentView(rootView);

        disableSlideBack();//禁用滑动返回
        setTitleVisibility(View.GONE);// 隐藏标题

        // 获取 sign 值
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sign = bundle.getString("sign", "");
        }

        // Created with a null app id; only isWXAppInstalled is called on it.
        api = WXAPIFactory.createWXAPI(this, null);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {

        // 手机号码
        edtMobile = (EditText) findViewById(R.id.edt_mobile);
        // onFocusChange is empty, so this registration has no visible effect.
        edtMobile.setOnFocusChangeListener(this);
        edtMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while there is text. btnDelMobile is assigned
                // further down in initViews, so this relies on no text change firing before that.
                if (edtMobile.getText().toString().length() < 1) {
                    btnDelMobile.setVisibility(View.GONE);
                } else {
                    btnDelMobile.setVisibility(View.VISIBLE);
                }
            }
        });

        // 密码
        edtPassword = (EditText) findViewById(R.id.edt_password);
        edtPassword.setOnFocusChangeListener(this);
        edtPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same show/hide rule as the mobile field, applied to btnDelPassword, which is
                // also assigned later in initViews.
                if (edtPassword.getText().toString().length() < 1) {
                    btnDelPassword.setVisibility(View.GONE);
                } else {
                    btnDelPassword.setVisibility(View.VISIBLE);
                }
            }
        });

        // 清空手机号按钮
        btnDelMobile = (ImageButton) findViewById(R.id.btn_del_mobile);
        btnDelMobile.setOnClickListener(this);

        // 清空密码按钮
        btnDelPassword = (ImageButton) findViewById(R.id.btn_del_password);
        btnDelPassword.setOnClickListener(this);

        //查看密码
        btnSeePassword = (ImageButton) findViewById(R.id.btn_see_password);
        btnSeePassword.setOnClickListener(this);

        // 注册
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);

        // 忘记密码
        btnForgotPassword = (Button) findViewById(R.id.btn_forgotPassword);
        btnForgotPassword.setOnClickListener(this);

        // 登录
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        // 服务中心
        btnAppAcount = (Button) findViewById(R.id.btn_appAcount);
        btnAppAcount.setOnClickListener(this);

        imgIogo = (ImageView) findViewById(R.id.img_logo);
        imgIogo.setOnClickListener(this);

        rlWrapper = (RelativeLayout) findViewById(R.id.rl_wrapper);

        //注册协议
        tv_zhucexieyi = (TextView) findViewById(R.id.tv_zhucexieyi);
        // The agreement label text is set in code, not taken from the layout.
        tv_zhucexieyi.setText("《用户注册协议》");
        tv_zhucexieyi.setOnClickListener(this);

        //QQ跟微信
        ivQQLogin = (ImageView) findViewById(R.id.iv_qq_login);
        // Only ivWechatLogin has a case in onClick; taps on ivQQLogin fall through to default.
        ivWechatLogin = (ImageView) findViewById(R.id.iv_wechat_login);
        ivQQLogin.setOnClickListener(this);
        ivWechatLogin.setOnClickListener(this);
    }

    // 控件点击事件
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btn_login:// 登录

                // The raw text is not trimmed. "13800000000" (length 11) passes, while
                // "1380000000" (length 10) shows the toast and stops. A password of only spaces is
                // rejected by isEmptyTrim. When the text equals "3175", both checks are skipped,
                // so the password may be empty.
                String mobileNo = edtMobile.getText().toString();
                String password = edtPassword.getText().toString();

                // 如果输入的是 sa 则跳过输入校验
                if ("3175".equals(mobileNo)) {

                } else if (BaseUtil.isEmptyTrim(mobileNo) || mobileNo.length() != 11) {
                    showToast("您输入11位手机号");
                    // break leaves the switch, so no request is sent.
                    break;
                } else if (BaseUtil.isEmptyTrim(password)) {
                    showToast("请输入密码");
                    break;
                }

                // Passes the openId and accessToken fields, which are null unless onNewIntent
                // filled them.
                loginByPassword(mobileNo, password, openId, accessToken);


                break;


            case R.id.btn_del_mobile:
                edtMobile.setText("");
                break;

            case R.id.btn_del_password:
                edtPassword.setText("");
                break;

            case R.id.btn_see_password:
                //查看密码
                setPasswordIsSee();
                break;

            case R.id.btn_forgotPassword:
                Bundle mbundle = new Bundle();
                // The same "flag"/"Flag" extra that alertDialog passes when it opens
                // LoginActivity.
                mbundle.putString("flag", "Flag");
                TransitionUtil.startActivity(this, LoginActivity.class, mbundle);
                break;

            case R.id.tv_zhucexieyi:
                TransitionUtil.startActivity(this, SealDealActivity.class);
                break;

            case R.id.iv_wechat_login:// 微信登陆
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(this, "没有安装微信,请先安装微信!", Toast.LENGTH_SHORT).show();
                    // return has the same effect as break here, because nothing follows the
                    // switch.
                    return;
                }
                UMShareConfig config1 = new UMShareConfig();
                // Makes getPlatformInfo authorize every time. The result arrives in authListener,
                // which depends on onActivityResult forwarding to UMShareAPI.
                config1.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(this).setShareConfig(config1);
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;

            case R.id.btn_appAcount:// 服务中心

                // Values are joined into the query without URL encoding, so they go in exactly as
                // CacheUtil, CommonUtil and AliyunLogUtil return them.
                String url = "http://nurse-portal.example/service/page/index.html?" +
                        "userType=NURSE" +
                        "&userId=" + CacheUtil.getUserId() +
                        "&version=" + CommonUtil.getVersionName(this) +
                        "&deviceId=" + CommonUtil.getDeviceId(this) +
                        "&systemVersion=" + Build.VERSION.RELEASE +
                        "&out_app_type=null" +
                        "&logExtractOthers=null" +
                        "&exitTime=null&" +
                        "launchTime=" + AliyunLogUtil.APP_LAUNCH_TIME;

                bundle = new Bundle();
                bundle.putString("title", "服务中心");
                bundle.putString("webUrl", url);
                // Hands the page title and URL over under the keys "title" and "webUrl".
                TransitionUtil.startActivity(this, WebViewActivity.class, bundle);

                break;

            case R.id.btn_register:// 注册页面
                TransitionUtil.startActivity(this, RegisterActivity.class);
                break;
            default:
                break;
        }
    }

    //查看密码
    private void setPasswordIsSee() {
        // Flips the flag first, so the first tap shows the text and changes the icon to
        // plain_text.
        isSeePassword = !isSeePassword;
        if (isSeePassword) {
            edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            btnSeePassword.setImageResource(R.drawable.plain_text);
        } else {
            edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            btnSeePassword.setImageResource(R.drawable.cipher_text);
        }

        // Puts the cursor back at the end of the password after the display mode changes.
        Editable etable = edtPassword.getText();
        Selection.setSelection(etable, etable.length());


    }

    /*****
     * 手机号码 + 密码登录
     ****/
    private void loginByPassword(String mobileNo, String password, String openId, String accessToken) {
        // Map
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", mobileNo);
        // Only the MD5 hash is sent, never the plain password. On the bind path an empty password
        // is hashed like any other.
        params.put("password", MD5Util.getMD5Str(password));
        // These may be null (button login) or "" (onNewIntent without those extras); HashMap
        // accepts either.
        params.put("openId", openId);
        params.put("accessToken", accessToken);

        // 发送请求
        showLoading2("正在登录中");
        HttpUtil.sendPostRequest(this, "https://branch.nurse-portal.example/nursing-branch-web/auth/user/mobilelogin", params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                // The loading dialog is closed on both outcomes before any toast appears.
                dismissProgressDialog();
                // When the server gives no message, a generic "server busy" text is shown instead.
                if (BaseUtil.isEmpty(msg)) {
                    showToast("抱歉！服务器开小差了，请稍等");
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();

                if (result.isSuccess()) {
                    // 缓存用户信息

                    CNACacheUtil.saveUserInfo(result.toObject(UserInfoVO.class));
                    CNACacheUtil.saveLoginState(true);
                    // 推送功能
                    if (JPushInterface.isPushStopped(LoginPasswordActivity.this)) {
                        JPushInterface.resumePush(LoginPasswordActivity.this);
                    }
                    MyReceiver.sendJPushInfo(getApplicationContext());

                    // 从密码登录页面跳转到主页
                    TransitionUtil.startActivity(LoginPasswordActivity.this, MainActivity.class);
                    // finish leads to onDestroy with isOnBackPressed still false, so the old main
                    // page in openedFromMain is closed. Only the main page started here remains.
                    finish();
                } else {
                    // A rejected login explicitly stores a logged-out state.
                    CNACacheUtil.saveLoginState(false);
                    showToast(result.getErrMsg());
                }
            }
        });

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Builds a dialog that cannot be cancelled. Its one button dismisses it and opens
     * LoginActivity with the same "flag" extra as the forgot-password button.
     */
    private static void alertDialog(final Activity activity) {

        final AlertDialogOnlyOneBtn alertDialog = new AlertDialogOnlyOneBtn(activity).setDisplayMsg("温馨提示：",
                "您的密码连续输入错误5次，为了您的账号安全，请输入验证码", false);
        alertDialog.setCancelable(false);
        alertDialog.setPositive("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                Bundle bundle = new Bundle();
                bundle.putString("flag", "Flag");
                TransitionUtil.startActivity(activity, LoginActivity.class, bundle);
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Receives the Umeng WeChat authorization result. On success it reads "openid" and
     * "accessToken" from the map and starts the bind check with type "1".
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            bindOtherPart(map.get("openid"), map.get("accessToken"), "1");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Both error and cancel only show a toast; no request is made.
            Toast.makeText(LoginPasswordActivity.this, "登录失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(LoginPasswordActivity.this, "取消登录", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs the result forwarded here to deliver it to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so the getBundle reads below see the new extras and not the
        // launch ones.
        setIntent(intent);
        //在这里处理带数据的跳转, getIntent获取的还是第一次的intent,所以需要自己保存
        mobieNo = getBundle().getString("mobieNo", "");
        pwd = getBundle().getString("pwd", "");
        openId = getBundle().getString("openId", "");
        accessToken = getBundle().getString("accessToken", "");
        isFromReg = getBundle().getBoolean("isFromReg", false);
        // Only a registration handoff fills the fields and logs in at once, skipping the onClick
        // input checks.
        if (isFromReg) {
            edtMobile.setText(mobieNo);
            edtPassword.setText(pwd);
            loginByPassword(mobieNo, pwd, openId, accessToken);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a flag left by an earlier back press, so a later exit that is not a back press
        // still closes the main page.
        isOnBackPressed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 非返回键退出时，一并关闭主页面
        if (!isOnBackPressed && openedFromMain != null) {
            try {
                openedFromMain.finish();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super, because super may finish the activity and lead to onDestroy.
        isOnBackPressed = true;
        super.onBackPressed();
    }

    /**
     * Asks the user center whether a third-party account is bound. Only openId and type go in the
     * GET request; accessToken is kept for the next step.
     */
    public void bindOtherPart(final String openId, final String accessToken, final String type) {
        // 初始化参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("openId", openId);
        params.put("type", type);
        showLoading2("验证中");
        // 发送请求
        HttpUtil.sendGetRequest(LoginPasswordActivity.this, CHECK_BIND_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // A failed request only closes the loading dialog; no message is shown.
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    //0未绑定用户信息--跳转到注册页面
                    if (result.getErrCode().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("accessToken", accessToken);
                        bundle.putString("openId", openId);
                        bundle.putString("type", type);
                        bundle.putBoolean("isFromBind", true);
                        TransitionUtil.startActivity(LoginPasswordActivity.this, RegisterActivity.class, bundle);
                    } else if (result.getErrCode().equals("5")) {
                        //5返回 已经注册的用户信息-登录
                        UserBindRespVO bindVo = result.toObject(UserBindRespVO.class);
                        // errCode "5" means bound: logs in with the returned mobile and an empty
                        // password. String.valueOf turns a null mobile into "null".
                        loginByPassword(String.valueOf(bindVo.getMobile()), "", openId, accessToken);
                    } else {
                        // Any other successful code is shown as the raw errCode text.
                        showToast(result.getErrCode());
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

}
