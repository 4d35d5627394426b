/*
 * Shows an HTML fragment from the content extra inside the app's fixed page head and tail, with
 * the title extra in the bar when that isn't empty; the WebView is destroyed with the activity.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.webview.WebViewUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows an HTML fragment. Extras: title (the title bar), content (the HTML, wrapped in the app's
 * page frame WebViewUtil.WEBWIEW_HEAD_STRING … WEBWIEW_TAIL_STRING).
 */
public class WebViewLoadContentActivity extends BaseActivity {

    protected WebView webView;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.web_view);

        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        if (!BaseUtil.isEmpty(title)) {
            setTitle(title);
        }
        WebViewUtil.initWebSetting(webView);
        webView.setWebViewClient(WebViewUtil.getWebViewClicent());
        // A null content loads only the frame. With no base URL, relative links and resources in
        // the content have no page address to resolve against.
        webView.loadDataWithBaseURL(null,
                WebViewUtil.WEBWIEW_HEAD_STRING + (content == null ? "" : content) + WebViewUtil.WEBWIEW_TAIL_STRING,
                "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
