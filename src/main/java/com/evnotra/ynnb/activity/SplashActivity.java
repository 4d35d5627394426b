/*
 * Shows a splash screen with no title bar and, after a two-second delay, opens the next screen
 * through a Handler that maps the MAIN and GUIDE message codes to MainActivity and GuideActivity,
 * finishing itself in both cases. setUpUI makes the startup calls and queues MAIN. getGuideAd
 * chooses between the guide and the main screen by comparing the guide page ids from the server
 * with ids stored on an earlier run, and keeps guideList for the handler to pass on. getUserInfo
 * refreshes the cached account from the server while keeping the saved search history, and
 * sendLogLaunch records install and launch times in a log event. onDestroy drops any queued
 * message so that no screen opens after the splash is gone.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.receiver.jpush.MyReceiver;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.BeanUtil;
import com.evnotra.ynnb.utils.CNACacheUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.NetworkConfigUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AccountPointSummary;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ConfigImage;
import com.evnotra.ynnb.vo.WebAccountVO;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    /**
     * Message codes for handler; each one is sent with a two-second delay.
     */
    private static final int MAIN = 100;// 主页
    private static final int GUIDE = 200;// 引导页

    private String GET_QINIU_VIDEO_URL = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/qiniu/qiniuUrl";
    private String GET_QINIU_IMAGE_URL = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/qiniu/qiniuImageUrl";
    private String GET_USERINFO_REQUEST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/login/main/view"; // 获取账号信息（登录）
    private String GET_GUIDE_SCREEN = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/configImage/query/byType"; //获取引导页和广告页

    /**
     * getGuideAd sets this from the server response, and the GUIDE case hands it to GuideActivity.
     */
    private List<ConfigImage> guideList;
    /**
     * Holds ids read back from the cached guide id string; getGuideAd appends to it and does not
     * clear it between calls.
     */
    private List<String> saveId = new ArrayList();
    /**
     * Holds ids found both in the cache and in the latest guideList; a non-empty list means the
     * guide pages were already seen.
     */
    private List<String> guideId = new ArrayList();

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {


                case GUIDE://引导页
                    Bundle b = new Bundle();
                    //工具类传值方式
                    b.putSerializable("guideData", (Serializable) guideList);
                    TransitionUtil.startActivity(SplashActivity.this, GuideActivity.class, b);
                    // Finishing takes the splash off the back stack, so pressing back on the next
                    // screen does not return here.
                    finish();
                    break;

                case MAIN://主页
                    TransitionUtil.startActivity(SplashActivity.this, MainActivity.class);
                    finish();
                    break;

            }
        }
    };

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_splash, null);
        setContentView(view);
        disableSlideBack();
        CommonUtil.getTotalRam(this);
        NetworkConfigUtil.getApiServerAddress(this);
        setTitleVisibility(View.GONE);
        // Push registration info is sent only when a previous login is cached.
        if (CNACacheUtil.getLoginState()) {
            //如果已经登录
            MyReceiver.sendJPushInfo(this);
        }
        // This delayed MAIN message is what moves the app on from the splash screen.
        handler.sendEmptyMessageDelayed(MAIN, 2000);
    }

    /**
     * 获取用户信息（登录）
     */
    private void getUserInfo() {
        // A cached user id of "0" counts as not logged in, and no request is made.
        if (!CacheUtil.getUserId().equals("0")) {
            Map<String, String> params = new HashMap<>();
            params.put("accountId", CacheUtil.getUserId());
            Log.e("main", "===userInfo=id==" + CacheUtil.getUserId());

            HttpUtil.sendGetRequest(this, GET_USERINFO_REQUEST, params, false, new HttpStringCallback<String>() {

                @Override
                public void onFailed(HttpException exception, String msg) {
                }

                @Override
                public void onSucceed(BaseResult result) {
                    if (result.isSuccess()) {
                        // The search history is read before clearUserInfo and written back after
                        // it, so clearing the account cache does not lose it.
                        String historyContent = CacheUtil.getHistorySearchContentSp();
                        WebAccountVO lastTimeUserInfo = CacheUtil.getUserInfo();
                        // 清空上次保存数据
                        CacheUtil.clearUserInfo();
                        // 恢复上次保存的搜索记录
                        CacheUtil.saveHistorySearchContent(historyContent);
                        AccountPointSummary userInfo = result.toObject(AccountPointSummary.class);

                        // Copy failures are ignored, so the previous account object is still saved
                        // and the login state set to true even if no fields were copied.
                        try {
                            BeanUtil.copyProperties(userInfo, lastTimeUserInfo);
                        } catch (Exception e) {
                        }
                        CacheUtil.saveUserInfo(lastTimeUserInfo);
                        CacheUtil.saveLoginState(true);
                        Log.e("main", "===userInfo===" + JSON.toJSONString(result));
                    } else {
                        // A non-success reply marks the user as logged out, while a network
                        // failure leaves the cached state as it was.
                        CacheUtil.saveLoginState(false);

                    }
                }
            });
        }
    }

    private void sendLogLaunch() {
        AliyunLogUtil.APP_LAUNCH_TIME = DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, new Date());
        Map<String, String> params = new HashMap<String, String>();
        // Install time is stored only when none is cached, so it equals the first launch time and
        // install_time is sent only on that launch.
        if (BaseUtil.isEmpty(CacheUtil.getInstallTime())) {
            CacheUtil.saveInstallTime(AliyunLogUtil.APP_LAUNCH_TIME);

            params.put("install_time", CacheUtil.getInstallTime());
        }

        params.put("launch_time", AliyunLogUtil.APP_LAUNCH_TIME);

        AliyunLogUtil.sendSystemConfigLog(this, "317hu_android_app_version",
                "bz_317hu_prod_app_version", params);
    }

    private void getGuideAd() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "GUIDANCE_PAGE");
        params.put("allShow", "0");

        // Without a network the guide check is skipped and the main screen opens after two
        // seconds.
        if (HttpUtil.isNetworkOpened()) {
            HttpUtil.sendGetRequest(this, GET_GUIDE_SCREEN, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    handler.sendEmptyMessageDelayed(MAIN, 2000);
                }


                @Override
                public void onSucceed(BaseResult result) {
                    if (result.isSuccess()) {
                        guideList = JSON.parseArray(result.getData(), ConfigImage.class);

                        if (BaseUtil.isEmpty(guideList)) {
                            //无数据
                            handler.sendEmptyMessageDelayed(MAIN, 2000);
                            LogUtils.e("=====引导页=======无数据，跳转到广告页=======");
                        } else {
                            //有数据
                            if (BaseUtil.isEmpty(CacheUtil.getGuideId())) {
                                //为空
                                //第一次进来跳转到引导页
                                handler.sendEmptyMessageDelayed(GUIDE, 2000);
                                LogUtils.e("=====引导页=======第一次进来，跳转到引导页=======");
                                //保存当前数据id
                                StringBuilder sb = new StringBuilder();
                                for (ConfigImage guide : guideList) {
                                    sb.append(guide.getId() + ";");
                                }
                                CacheUtil.saveGuideId(String.valueOf(sb));
                            } else {
                                //不为空
                                //第二次进来
                                LogUtils.e("=====引导页=======第二次进来=======");
                                String save = CacheUtil.getGuideId();
                                // Splitting "5;8;" yields "5" and "8"; empty pieces are skipped so
                                // that stray separators do not add blank ids.
                                String[] array = save.split(";");
                                for (String s : array) {
                                    if (!s.isEmpty()) {
                                        saveId.add(s);
                                    }
                                }
                                //判断两个array是否有交集
                                for (ConfigImage g : guideList) {
                                    for (int j = 0; j < saveId.size(); j++) {
                                        LogUtils.e("=====引导页===saveId.get(i)=====" + saveId.get(j) + "---guide----" + g.getId());
                                        if (saveId.get(j).equals(String.valueOf(g.getId()))) {
                                            guideId.add(saveId.get(j));
                                            //求出交集
                                        }
                                    }
                                }
                                // Any shared id means the guide was already seen: stored "5;8;"
                                // against server ids 8 and 9 opens the main screen, while server
                                // id 9 alone has no overlap, so "9;" is stored and the guide is
                                // shown again.
                                if (guideId.size() > 0) {
                                    //有交集，跳转到主页
                                    LogUtils.e("=====引导页===有交集，到广告页=====");
                                    handler.sendEmptyMessageDelayed(MAIN, 2000);
                                } else {
                                    //无交集
                                    LogUtils.e("=====引导页===无交集=====");
                                    StringBuilder sb = new StringBuilder();
                                    for (ConfigImage guide : guideList) {
                                        sb.append(guide.getId() + ";");
                                    }
                                    //保存当前id
                                    CacheUtil.saveGuideId(String.valueOf(sb));
                                    handler.sendEmptyMessageDelayed(GUIDE, 2000);
                                }

                            }


                        }
                    } else {
                        handler.sendEmptyMessageDelayed(MAIN, 2000);
                        LogUtils.e("=====引导页=======noSucess=======");
                    }

                }

            });
        } else {

            handler.sendEmptyMessageDelayed(MAIN, 2000);// 2秒钟后进入主页
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, so a delayed MAIN or GUIDE cannot start a
        // screen after the splash is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
