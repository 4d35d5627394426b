/*
 * Shows one nursing article. It reads the article id from the screen's bundle, builds two server
 * addresses from it, fetches the article to render its HTML body in a web view, and posts a
 * view-count hit. The fetched body is wrapped in a page with viewport and media-sizing styles, and
 * three scripts read from the app's assets are spliced in just before the closing head tag. A
 * title-bar icon toggles the web text between normal and largest; the choice is kept through
 * CacheUtil and applied again on restart.
 */
package com.evnotra.ynnb.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.utils.webview.WebViewUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.NursingInfoListRespDTO;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class ArticleDetailActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvUpdateTime;
    private TextView tvSource;
    private WebView wvContent;
    private WebSettings webSettings;
    private ImageView ivRightTextSize;

    /**
     * Both request addresses stay empty until setUpUI fills them from the article id.
     */
    private String SET_BROWSER_SUM = "";
    private String GET_JOURNALISM_DETAIL = "";
    private long nursingInfoId;
    private NursingInfoListRespDTO journalismData;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_article_detail, null);
        setContentView(view);
        initViews();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setTitle("资讯详情");
        // Has to follow initViews, because setTextSize writes into webSettings, which initViews
        // assigns.
        initTextSize();
        // A missing id falls back to 0, and that 0 is still put into both addresses.
        nursingInfoId = getBundle().getLong("nursingInfoId", 0);
        //浏览量
        SET_BROWSER_SUM = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/nursingInfo/v2.6.1.1/viewCalculate/" + nursingInfoId;
        //获取资讯详情
        GET_JOURNALISM_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/nursingInfo/v2.6.1.1/find/" + nursingInfoId;
        // getData opens a loading indicator that its own callbacks close; setData shows none.
        getData();
        setData();
    }

    public void initViews(){
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvUpdateTime = (TextView)findViewById(R.id.tv_update_time);
        tvSource = (TextView)findViewById(R.id.tv_source);
        wvContent = (WebView)findViewById(R.id.wv_content);
        wvContent.setWebChromeClient(new WebChromeClient());
        //js调用java方法
        wvContent.addJavascriptInterface(WebViewUtil.getJavaScriptInterface(this, null, null), "dealJsListner");
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also closes the loading indicator whenever a page finishes, including pages
                // reached by following links.
                dismissProgressDialog();
                super.onPageFinished(view, url);
            }
        });

        wvContent.setScrollContainer(false);
        wvContent.setScrollbarFadingEnabled(false);
        wvContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings = wvContent.getSettings();
        // Single-column layout with a wide viewport and overview mode fits pages to the screen
        // width. Zoom is off, matching the user-scalable=no viewport written into the page head.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
    }

    public void initTextSize(){
        setRightTextGone();
        ivRightTextSize = getRightImageView();
        setRightImageViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding one and taking the remainder of two flips the stored size: 0 becomes 1
                // and 1 becomes 0. setTextSize saves the new value, so the next tap reads it.
                setTextSize((CacheUtil.getArticleTextSize() + 1) % 2);
            }
        });

        setTextSize(CacheUtil.getArticleTextSize());
    }

    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<String,String>();
        HttpUtil.sendGetRequest(this, GET_JOURNALISM_DETAIL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                // If the result is not a success, nothing is filled in and the screen stays blank
                // apart from the closed indicator.
                if (result.isSuccess()){
                    journalismData = result.toObject(NursingInfoListRespDTO.class);
                    tvTitle.setText(journalismData.getTitle());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if (journalismData.getUpdateTime()!=null){
                        tvUpdateTime.setText(sdf.format(journalismData.getPublishTime()));
                    }
                    tvSource.setText("来源：" + journalismData.getSource());
                    // Each backslash followed by a double quote in the content becomes a plain
                    // double quote, undoing escaped quotes in attributes before rendering.
                    String html = journalismData.getContent().replace("\\\"", "\"");
                    // With a null base URL the page comes entirely from the string built by
                    // getHtmlData.
                    wvContent.loadDataWithBaseURL(null, getHtmlData(html), "text/html", "utf-8", null);
                }
            }
        });
    }

    private void setData() {
        Map<String, String> params = new HashMap<String, String>();
        // Posts to the view-count address with no parameters. Failures are ignored and success is
        // only logged.
        HttpUtil.sendPostRequest(this, SET_BROWSER_SUM, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()){
                    LogUtils.e("-----------------------------浏览量成功-----------------------------");
                }
            }
        });
    }

    /**
     * Type 0 gives normal text and type 1 the largest, each with its matching icon. Any other
     * value falls back to normal text and is saved as 0, so the next read from the cache yields a
     * valid type.
     */
    private void setTextSize(int type) {
        switch (type) {
            case 0:
                ivRightTextSize.setImageDrawable(getResources().getDrawable(R.drawable.icon_text_size_0));
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 1:
                ivRightTextSize.setImageDrawable(getResources().getDrawable(R.drawable.icon_text_size_1));
                webSettings.setTextSize(WebSettings.TextSize.LARGEST);
                break;
            default:
                type = 0;
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                break;
        }
        CacheUtil.saveArticleTextSize(type);
    }

    /**
     * Wraps the article body in a full HTML page. The viewport meta fixes the scale at 1, the
     * styles cap images, iframes and videos at the screen width, and the body sits in a paragraph
     * that may break words anywhere.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}iframe{max-width: 100%; width:auto; height:auto;}video{max-width: 100%; width:auto; height:auto;}a:link{color:#1A9188;}+</style></head>";
        String content = "<html>" + head + "<body><p style=\"word-break:break-all\">" + bodyHTML + "</p></body></html>";

        StringBuilder contentBuilder = new StringBuilder(content);
        return decorateHtml(contentBuilder).toString();
    }

    private StringBuilder decorateHtml(StringBuilder builder) {
        if (builder != null) {
            String content = builder.toString();
            // Everything before the closing head tag goes into part1 and the tag onward into
            // part3, so the scripts land inside the head. The wrapper from getHtmlData always
            // contains this tag; without it, indexOf returns -1 and substring throws.
            int headIndex = content.indexOf("</head>");
            String part1 = content.substring(0, headIndex);

            // jQuery is placed first, ahead of the other two asset scripts.
            String part2 = getJSFromAssets("jquery-2.1.4.min.js")
                    + getJSFromAssets("href-caller.min.js")
                    + getJSFromAssets("call-video.min.js");

            String part3 = content.substring(headIndex);
            builder = new StringBuilder(part1 + part2 + part3);
        } else {
            builder = new StringBuilder();
        }
        return builder;
    }

    /**
     * Reads an asset file line by line into one inline script tag, joining the lines without
     * newlines. If opening or reading fails, the error is logged and whatever was built so far is
     * returned, which can be just the opening tag.
     */
    private String getJSFromAssets(String path) {
        String script = "";
        try {
            script += "<script type='text/javascript'>";
            InputStream is = getAssets().open(path);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String jsContent = "";
            String line="";
            while ((line = br.readLine()) != null) {
                jsContent += line;
            }
            script += jsContent + "</script>";
            is.close();
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return script;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Applies the cached text size and icon again when the screen returns from being stopped.
        setTextSize(CacheUtil.getArticleTextSize());
    }

    @Override
    protected void onDestroy() {
        // Releases the web view's resources as the screen is torn down.
        wvContent.destroy();
        super.onDestroy();
    }
}
