/*
 * Shows a registration agreement in a WebView and closes when its button is pressed. Setup hides
 * the title, configures the WebView and then requests the agreement with a GET call using
 * hospitalId "0" and a fixed type. A successful response is converted to DisclaimerClassVO, and
 * its HTML content is wrapped in a styled page and loaded. The WebView is destroyed when the
 * activity is destroyed.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.DisclaimerClassVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 签署协议
 */
public class SealDealActivity extends BaseActivity implements View.OnClickListener{
    private Button btn_seal;
    private WebView wv_Deal_content;
    /**
     * Endpoint for posting the agreement.
     */
    private String POST_SEAL_DEAL= Constants.HTTP_REQUEST_PREFIX+"/care-nurse/nurse/account/addRegisterAgreement";
    /**
     * Endpoint that returns the agreement text.
     */
    private String GET_SEAL_DATA= Constants.HTTP_REQUEST_PREFIX+"/care-nurse/hospitalNote/getInfo";
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_seal_deal,null);
        setContentView(view);
        setTitleVisibility(View.GONE);
        initViews();
    }
    private void initViews(){
        btn_seal= (Button) findViewById(R.id.btn_seal);
        btn_seal.setOnClickListener(this);
        wv_Deal_content=(WebView) findViewById(R.id.wv_Deal_content);
        // Colour 0 has zero alpha, so the WebView background is transparent and the layout behind
        // it shows through.
        wv_Deal_content.setBackgroundColor(0);
        wv_Deal_content.setWebChromeClient(new WebChromeClient());
        WebSettings settings = wv_Deal_content.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);// 打开本地缓存提供JS调用
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        //是否允许访问文件
        settings.setAllowFileAccess(true);
        //是否开启 缓存
        settings.setAppCacheEnabled(true);
        // The fetch starts only after the WebView settings are applied, so the loaded content uses
        // them.
        getSealData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_seal:
                // Pressing the button only closes the screen.
                finish();
                break;
        }
    }
    /**
     * 获取签署协议的内容
     */
    private void getSealData(){
        // The loading dialog is dismissed in both callbacks, so it never stays up after a response
        // or a failure.
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId"
                ,"0");
        params.put("type","REGISTRATION_AGREEMENT_ANDROID");
        HttpUtil.sendGetRequest(this, GET_SEAL_DATA, params, false
                , new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException e, String msg) {
                        dismissProgressDialog();
                        showToast(msg);

                    }

                    @Override
                    public void onSucceed(BaseResult baseResult) {
                        dismissProgressDialog();
                        if (baseResult.isSuccess()) {
                            DisclaimerClassVO disclaimerClassVO = baseResult.toObject(DisclaimerClassVO.class);
                            Log.e("===","======签署协议========="+disclaimerClassVO.getContent());
                            // A null content leaves the WebView blank and shows no message.
                            if (disclaimerClassVO.getContent() != null) {
                                initWebView(disclaimerClassVO.getContent());
                            }
                        }else {
                            showToast(baseResult.getErrMsg());
                        }
                    }
                });
    }
    /**
     * 加载内容到webview
     */
    private void initWebView(String htmlContent){
        StringBuilder html = new StringBuilder();
        // The head styles cap element widths at 100% and force long words to break so that wide
        // content fits the screen. It also opens a wrapper div with side margins, which is closed
        // after the content.
        String html1 = "<!DOCTYPE html><html><head lang='en'><meta charset='UTF-8'><title></title><style>body{width:100%;}*{max-width:100%!important;margin:0;padding:0;box-sizing:border-box!important;word-wrap:break-word!important;word-break:break-all}.guidance-class-item_subject_detail{margin:0 20px 15px}p{clear:both;padding:0;margin:0;min-height:1em;white-space:normal}img,video{max-width:100%!important;height:auto!important}blockquote{margin:0;padding-left:10px;border-left:3px solid #dbdbdb}ol,ul,dl{*margin-right:0;padding:0 0 0 30px}hr{border:0;border-top:1px solid #ccc}td, th{word-wrap: break-word;word-break: break-all;border: 1px solid #DDD;}</style></head><body><div class='guidance-class-item_subject_detail' style='position:relative;'>";
        html.append(html1);
        html.append(htmlContent);
        html.append("</div></body></html>");
        // A null base URL means relative links in the content have no base to resolve against, and
        // the page is encoded as UTF-8.
        wv_Deal_content.loadDataWithBaseURL(null, String.valueOf(html), "text/html", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initViews assigned the WebView.
        if (wv_Deal_content != null) {
            wv_Deal_content.destroy();
        }
    }

}
