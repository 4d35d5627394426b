/*
 * Loads one of the user's courses, picked by the classVersionId passed in the intent, and renders
 * its HTML body in a web view. setUpUI reads the id and calls initView, which configures the web
 * view and then starts the GET request. On success the callback fills the hospital line and the
 * title, then initWebView wraps the course HTML in a styled page template. decorateHtml inserts
 * scripts read from assets before the head's closing tag, and the result is loaded as a string.
 * initWebView must run only after the callback has set results, since it reads the course content
 * from that field.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.utils.webview.WebViewUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.vo_course.MyCourseDetailContentInfoForAppRespDTO;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class MyCourseDetailActivity extends BaseActivity {
    /**
     * Web view from the com.tencent.smtt SDK, configured in initView and filled in initWebView.
     */
    private WebView wv_courseDetail;
    private TextView tvHosName;

    private String REQUEST_GET_COURSE_DETAIL = Constants.COURSE_CENTER_HOST+"/course-center-web/coursecenter/app/course/read/myCourse/detailContentInfo";
    private MyCourseDetailContentInfoForAppRespDTO results;
    private View view;
    /**
     * Course version to fetch, read from the intent; the fallback default is used when the extra
     * is absent.
     */
    private long classVersionId;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        view = LayoutInflater.from(this).inflate(R.layout.activity_course_review, null);
        //第一个参数代表key，第二个参数代表默认值
        classVersionId = getIntent().getLongExtra("classVersionId",123424656);
        setContentView(view);
        setTitle("课程评审");

        initView();
    }

    private void initView() {
        tvHosName = (TextView) findViewById(R.id.tv_hosName);
        wv_courseDetail = (WebView) findViewById(R.id.wv_courseDetail);
        wv_courseDetail.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = wv_courseDetail.getSettings();
        // JavaScript and DOM storage are enabled so the scripts injected by decorateHtml, and any
        // in the course content, can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        // The request starts only after the web view is configured, because the success path loads
        // content into it.
        getData();
    }

    private void getData() {
        showLoading("");
        Map<String,String> map = new HashMap<>();
        map.put("classVersionId", String.valueOf(classVersionId));
        // Sent together with the course id: the cached id of the current user.
        map.put("nurseId", CacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, REQUEST_GET_COURSE_DETAIL, map, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                // An unsuccessful result shows the server's errMsg; either way the loading dialog
                // is closed.
                if (result.isSuccess()){
                    dismissProgressDialog();
                    results = result.toObject(MyCourseDetailContentInfoForAppRespDTO.class);

                    // A null object leaves the default title and an empty web view.
                    if (results != null){
                        if (!BaseUtil.isEmpty(results.getHospitalName())){
                            // The hospital line is shown only for a non-empty name; otherwise it
                            // is removed from the layout with GONE.
                            tvHosName.setText("课程原创于"+results.getHospitalName());
                        } else {
                            tvHosName.setVisibility(View.GONE);
                        }
                        // The course name replaces the generic title set in setUpUI.
                        setTitle(results.getName());
                        initWebView();
                    }
                } else {
                    dismissProgressDialog();
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    private void initWebView() {
        StringBuilder contentBuilder = new StringBuilder();
        // Fixed template: the CSS limits every element to full width and breaks long words so
        // course HTML fits the screen; the wrapping div is left open for the content appended
        // next.
        String content = "<!DOCTYPE html>" +
                "<html>" +
                "<head lang='en'>" +
                "<meta charset='UTF-8'>" +
                "<title></title>" +
                "<style>" +
                "body{" +
                "width:100%;" +
                "}" +
                "*{" +
                "max-width:100%!important;" +
                "margin:0;" +
                "padding:0;" +
                "box-sizing:border-box!important;" +
                "word-wrap:break-word!important;" +
                "word-break:break-all" +
                "}" +
                ".guidance-class-item_subject_detail{" +
                "margin:0 20px 15px" +
                "}" +
                "p{" +
                "clear:both;" +
                "padding:0;" +
                "margin:0;" +
                "min-height:1em;" +
                "white-space:normal" +
                "}" +
                "img,video{" +
                "max-width:100%!important;" +
                "height:auto!important" +
                "}" +
                "blockquote{" +
                "margin:0;" +
                "padding-left:10px;" +
                "border-left:3px solid #dbdbdb" +
                "}" +
                "ol,ul,dl{" +
                "*margin-right:0;" +
                "padding:0 0 0 30px" +
                "}" +
                "hr{" +
                "border:0;" +
                "border-top:1px solid #ccc" +
                "}" +
                "td, th{" +
                "word-wrap: break-word;" +
                "word-break: break-all;" +
                "border: 1px solid #DDD;" +
                "}"+
                "</style>" +
                "</head>" +
                "<body>" +
                "<div class='guidance-class-item_subject_detail' style='position:relative;'>";
        contentBuilder.append(content);
        // 添加页面数据
        contentBuilder.append(results.getContent());

        contentBuilder.append("</div>" +
                "</body>" +
                "</html>");

        // Needs the head's closing tag from the template; the bundled scripts are inserted just
        // before it.
        contentBuilder = decorateHtml(contentBuilder);

        // Exposes a Java object to page scripts under the name dealJsListner.
        wv_courseDetail.addJavascriptInterface(WebViewUtil.getJavaScriptInterface(this, null, null), "dealJsListner");
        wv_courseDetail.setWebViewClient(WebViewUtil.getWebViewClicent());
        // Null base URL and history URL; the built document is passed as a string with UTF-8
        // encoding.
        wv_courseDetail.loadDataWithBaseURL(null, String.valueOf(contentBuilder), "text/html", "UTF-8", null);
    }


    /**
     * The template always contains the head's closing tag, so part1 ends just before it and part3
     * starts with it. Example: "...</style></head><body>" becomes
     * "...</style><script>…</script>…</head><body>".
     */
    private StringBuilder decorateHtml(StringBuilder contentBuilder) {
        StringBuilder builder;
        // A null builder gives back an empty builder instead of throwing.
        if (contentBuilder != null) {
            String content = contentBuilder.toString();

            // 查找</head>的下标位置
            int headEnIndex = content.indexOf("</head>");
            // 获取</head>之前的内容
            String part1 = content.substring(0, headEnIndex);
            // 获取jquery以及我们的脚本
            String part2 =
                    getJSFromAssets("jquery-2.1.4.min.js") +
                            getJSFromAssets("call-video.min.js") +
                            getJSFromAssets("call-tel.min.js");
            // 获取</head>之后的内容
            String part3 = content.substring(headEnIndex);
            // 拼接字符串
            builder = new StringBuilder(part1 + part2 + part3);
        } else {
            builder = new StringBuilder();
        }
        return builder;
    }

    /**
     * Reads an asset file and wraps its text in a script tag so it can be inlined in the page.
     */
    private String getJSFromAssets(String fileName) {
        String js = "";
        try {
            js = "<script type='text/javascript'>";
            InputStream inputStream = getAssets().open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            // readLine drops line terminators and they are not added back, so the asset's lines
            // are joined end to end.
            String line;
            String temp = "";
            // 读取脚本
            while ((line = bufferedReader.readLine()) != null)
                temp += line;

            js += temp + "</script>";

            inputStream.close();
        } catch (IOException e) {
            // I/O errors while opening or reading the asset are logged.
            LogUtils.e(e);
        } catch (Throwable throwable) {

        }

        return js;
    }
}
