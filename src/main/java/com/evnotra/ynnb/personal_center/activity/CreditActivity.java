/*
 * Opens the points shop address from the extras in a WebView, colours the title bar from the
 * extras and shows each page's title. The back button and the back key both go through goBack,
 * which steps back through the web history first and only then closes the page. When from is not
 * "1" it opens the main screen first.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.utils.TransitionUtil;

/**
 * 积分商城（兑吧）页面：在 WebView 中打开服务端签好名的兑吧地址。
 * extras：url 商城地址，navColor 标题栏背景色，titleColor 标题文字颜色，from 为 "1" 表示从应用内进入；
 * 没有 from 时由开屏广告进入（开屏页已关闭），退出商城后回到主页。
 */
public class CreditActivity extends BaseActivity {

    private WebView webView;
    private String from;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        Bundle bundle = getBundle();
        String url = bundle.getString("url");
        String navColor = bundle.getString("navColor");
        String titleColor = bundle.getString("titleColor");
        from = bundle.getString("from");

        setContentView(R.layout.activity_credit);
        webView = (WebView) findViewById(R.id.web_view);
        setTitle("积分商城");
        // Colours are applied only when given, as strings Color.parseColor accepts, such as
        // "#ff0000".
        if (!TextUtils.isEmpty(navColor)) {
            getTitleView().setBackgroundColor(Color.parseColor(navColor));
        }
        if (!TextUtils.isEmpty(titleColor)) {
            getTitleTV().setTextColor(Color.parseColor(titleColor));
        }
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on because the shop pages run scripts and use web
        // storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each non-empty page title replaces the title bar text.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });
        webView.loadUrl(url);
    }

    /**
     * 商城内有上一页时返回上一页，否则关闭商城。
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (!"1".equals(from)) {
            // 从开屏广告进入时开屏页已经关闭，退出后进入主页
            TransitionUtil.startActivity(this, MainActivity.class);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and handled the same way as the title bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so it stops and frees its resources with
        // the page.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
