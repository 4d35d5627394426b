/*
 * Loads the page named by the webUrl extra into a Tencent WebView and manages its title and back
 * handling. setUpUI reads the extras (missing extras act as an empty bundle), sets the title bar,
 * applies the shared WebViewUtil settings and client, and loads the page only when webUrl isn't
 * empty. Back steps through the page history while goBackEnable allows it and there is history
 * left. The WebView is destroyed together with the activity.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.webview.WebViewUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页界面. Extras: webUrl (the page), title (the title bar; when empty the page's own title is
 * shown), goBackEnable (back walks the page history first; default true), hideNavigation (no
 * title bar).
 */
public class WebViewActivity extends BaseActivity {

    protected WebView webView;
    protected String webUrl;
    private boolean goBackEnable;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.web_view);

        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        webUrl = bundle.getString("webUrl");
        // Final so that onReceivedTitle can read it. With the title extra 课程 and a page titled
        // Home, the bar keeps 课程.
        final String title = bundle.getString("title");
        goBackEnable = bundle.getBoolean("goBackEnable", true);
        if (bundle.getBoolean("hideNavigation", false)) {
            setTitleVisibility(View.GONE);
        }
        if (!BaseUtil.isEmpty(title)) {
            setTitle(title);
        }

        WebViewUtil.initWebSetting(webView);
        webView.setWebViewClient(WebViewUtil.getWebViewClicent());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (BaseUtil.isEmpty(title) && pageTitle != null) {
                    setTitle(pageTitle);
                }
            }
        });
        if (!BaseUtil.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // With goBackEnable false, back closes the screen even when the page has history.
        if (goBackEnable && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
