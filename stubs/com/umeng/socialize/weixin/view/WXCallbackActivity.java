/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize.weixin.view): the screen WeChat calls
 * back into (the app's wxapi.WXEntryActivity extends it). This stand-in starts no WeChat request,
 * so an arriving callback has nothing to answer: the screen closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
