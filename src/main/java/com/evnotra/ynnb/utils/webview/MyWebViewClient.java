package com.evnotra.ynnb.utils.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's WebViewClient. "tel:" links open the dialer. Other links open in the same WebView;
 * when the client is bound to a page (a detail whose content was loaded as data), they open in a
 * WebViewActivity instead, so the page itself stays.
 */
public class MyWebViewClient extends WebViewClient {

    /**
     * null with the no-argument constructor; links then stay in this WebView.
     */
    private BaseActivity activity;

    public MyWebViewClient() {
    }

    public MyWebViewClient(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Checked before the activity branch so phone links never open as pages. Lower-casing lets
        // "TEL:" match too, and url must not be null.
        if (url.toLowerCase().startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            // NEW_TASK is set because the WebView's context need not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
            return true;
        }
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", url);
            TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
            return true;
        }
        // Returns true after loading by hand, so the WebView does not also handle the URL itself.
        view.loadUrl(url);
        return true;
    }
}
