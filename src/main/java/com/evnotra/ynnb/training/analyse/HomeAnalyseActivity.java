/*
 * An activity whose setUpUI does nothing, so it sets no layout or content.
 */
package com.evnotra.ynnb.training.analyse;

import android.os.Bundle;

import com.evnotra.ynnb.activity.BaseActivity;

public class HomeAnalyseActivity extends BaseActivity {

    @Override
    public void setUpUI(Bundle savedInstanceState) {

    }

}
