/*
 * Shows a launch advert for about three seconds and then opens MainActivity. setUpUI builds the
 * view and a SkipButton around btn_Skip, then requests the advert list. onResume queues message
 * 100 on handler, and that message opens MainActivity unless something removes it first. Failed,
 * empty or unsuccessful advert responses call btn_Skip.performClick(), which runs onClick and
 * leaves at once. Tapping the advert opens a web page, or, for URLs with the "?code=duiba" marker,
 * either the login screen or a points page reached through getDuibaUrl; each of these routes
 * removes message 100 so the timer cannot open MainActivity on top of it.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.personal_center.activity.CreditActivity;
import com.evnotra.ynnb.ui.view.SkipButton;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CNACacheUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ConfigImage;
import com.evnotra.ynnb.vo.Duiba;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenScreenAdvtiseActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_openScreenAd;
    private Button btn_Skip;
    private SkipButton skipButton;
    /**
     * Holds the parsed advert list; only element 0 is ever shown or used by the click handler.
     */
    private List<ConfigImage> adList;
    private String GET_ADVERTISE_OPEN_SCREEN = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/configImage/query/byType";
    private String GET_DUIBA_RUL = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/duiba/buildUrlWithSign";



    private String pptFile = Constants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/" + "2017" ;
    @Override
    public void setUpUI(Bundle savedInstanceState) {


        View view = getLayoutInflater().inflate(R.layout.activity_open_screen_advtise, null);
        setContentView(view);
        disableSlideBack();
        setTitleVisibility(View.GONE);



        iv_openScreenAd = (ImageView) findViewById(R.id.iv_openScreenAd);
        btn_Skip = (Button) findViewById(R.id.btn_Skip);
        btn_Skip.setOnClickListener(this);
        // Must be created here because onResume calls skipButton.start() without a null check.
        skipButton = new SkipButton(btn_Skip,3000,100,R.drawable.bg_black_round,R.drawable.bg_black_round);
        getAdvertise();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Queued again on every resume. A pending message from an earlier resume is removed
        // first, so only one can be waiting at once.
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100,3000);
        skipButton.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the message while paused keeps the timer from opening MainActivity in the
        // background; onResume queues a fresh 3000 ms wait when the screen returns.
        handler.removeMessages(100);
    }

    // 获取广告 接口
    private void getAdvertise() {
        // Asks for type APP_START_IMAGE with allShow "0" and the app's version name. Every path
        // that finds no usable advert ends in btn_Skip.performClick().
        final String HTTP_GET_APP_START_IMAGE = "APP_START_IMAGE";
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", HTTP_GET_APP_START_IMAGE);
        params.put("allShow","0");
        params.put("version", CommonUtil.getVersionName(NurseApplicationContext.getContext()));
        HttpUtil.sendGetRequest(this, GET_ADVERTISE_OPEN_SCREEN, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                showToast(msg);
                Log.e("获取广告===","============failed=======");
                // performClick goes through onClick, so a failed request leaves the screen at once
                // instead of waiting for the timer.
                btn_Skip.performClick();
            }

            @Override
            public void onSucceed(BaseResult result) {

                if(result.isSuccess()){

                    // The response data is a JSON array parsed into ConfigImage objects; an empty
                    // or null list takes the skip path below.
                    adList = JSON.parseArray(result.getData(),ConfigImage.class);
                    if (BaseUtil.isEmpty(adList)){
                        showToast("无广告");
                        btn_Skip.performClick();

                    }else{
                        // splash_bg is shown while loading, for an empty URI and on failure, so
                        // the screen never shows a blank image. Images are cached on disk only,
                        // not in memory.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.splash_bg)
                                // 在等待图片加载、或者加载失败的时候显示什么图片
                                .showImageForEmptyUri(R.drawable.splash_bg)
                                .showImageOnFail(R.drawable.splash_bg)
                                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
                                .build();
                        // The image URL is GET_IMAGE_PREFIX followed by the first advert's
                        // imageId.
                        ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX+adList.get(0).getImageId(), iv_openScreenAd, options);
                        // The listener is set only after a non-empty list arrives, so taps before
                        // that, or with no adverts, do nothing.
                        iv_openScreenAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ConfigImage ad = adList.get(0);
                                // An advert with an empty URL ignores taps, and the timer still
                                // runs.
                                if(!BaseUtil.isEmpty(ad.getUrl())){
                                    // URLs containing this marker lead to the points page, which
                                    // needs a signed-in user.
                                    if (ad.getUrl().contains("?code=duiba")){

                                        // While logged in the timer is not removed here;
                                        // getDuibaUrl removes it only on success, so a slow
                                        // request can still be overtaken by the 3 s timeout.
                                        if (CacheUtil.getLoginState()){
                                            getDuibaUrl();
                                        }else{
                                            showToast("请先登录");
                                            // Without login the timer is cancelled and the login
                                            // screen opens with sign "1"; this screen then
                                            // finishes.
                                            handler.removeMessages(100);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("sign","1");
                                            TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this, LoginPasswordActivity.class,bundle);
                                            finish();
                                        }
                                    }else{
                                        // 阿里云日记
                                        Map<String, String> tempMap = new HashMap<>();
                                        // Logs the click with page id 601 and the advert's id
                                        // before opening the page.
                                        tempMap.put("browse_in_page_type", "click");
                                        tempMap.put("browse_in_page_id", "601");  // 启动页广告位
                                        tempMap.put("log_extract_others", String.valueOf(ad.getId()));
                                        AliyunLogUtil.sendBrowseActionLog(OpenScreenAdvtiseActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", tempMap);

                                        // The activity is not finished here, so going back returns
                                        // to it; onResume then queues message 100 again and
                                        // MainActivity opens about 3 s later.
                                        handler.removeMessages(100);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("webUrl", ad.getUrl());
                                        bundle.putString("title", ad.getTitle());
                                        bundle.putString("imageUrl", Constants.GET_IMAGE_PREFIX + ad.getImageId());
                                        Log.e("获取广告===","===========url======"+ad.getUrl());
                                        TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this, WebViewShareActivity.class, bundle);
                                    }

                                }

                            }
                        });
                    }


                }else{
                    // A response that is not marked successful is treated like an empty list.
                    Log.e("获取广告===","============noSucess=======");
                    btn_Skip.performClick();

                }
            }
        });

    }

    // 获取兑吧积分地址
    private void getDuibaUrl() {
        // Sends the cached user id and a redirect target; the server returns the finished points
        // URL.
        Map<String, String> params = ImmutableMap.of("accountId", CacheUtil.getUserId(), "redirect", "https://home.m.duiba.com.cn/#/chome/index");
        HttpUtil.sendGetRequest(this, GET_DUIBA_RUL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                // Cancelling the timer before startActivity stops MainActivity from opening on top
                // of CreditActivity.
                handler.removeMessages(100);
                    Duiba duiba = result.toObject(Duiba.class);

                    Bundle bundle = new Bundle();
                    // Navigation bar and title colours are passed as hex strings for
                    // CreditActivity to apply.
                    bundle.putString("navColor", "#FEFEFE");
                    bundle.putString("titleColor", "#424242");
                    bundle.putString("url", duiba.getDuibaUrl());
                    TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this, CreditActivity.class, bundle);
                    finish();
                } else {
                    // An unsuccessful response is only logged; the screen stays and the pending
                    // timer still opens MainActivity.
                    LogUtils.e("获取失败： " + result.getErrMsg());
                }
            }


            @Override
            public void onFailed(HttpException error, String msg) {

            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_Skip:
                CommonUtil.getVersionName(NurseApplicationContext.getContext());
                // A manual skip opens MainActivity whether or not the user is logged in, as the
                // timer route below does.
                if (CNACacheUtil.getLoginState()){
                    TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this, MainActivity.class);
                }else{
                    TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this, MainActivity.class);
                }
                // The message is removed after finish so the timer cannot start MainActivity a
                // second time.
                finish();
                handler.removeMessages(100);
                break;
        }

    }
    /**
     * Message 100 is the advert timeout. It is posted only from onResume and removed by every
     * route that leaves the screen some other way.
     */
    private Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    CommonUtil.getVersionName(NurseApplicationContext.getContext());
                    if (CNACacheUtil.getLoginState()){
                        TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this, MainActivity.class);
                    }else{
                        TransitionUtil.startActivity(OpenScreenAdvtiseActivity.this, MainActivity.class);
                    }
                    // Reached only if no skip, login or points route removed the message in the
                    // 3000 ms since the last resume.
                    finish();
                    break;

            }

        };
    };

}
