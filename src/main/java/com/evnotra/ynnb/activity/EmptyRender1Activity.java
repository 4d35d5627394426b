/*
 * Inflates the shared activity_empty_render layout as this screen's content, with no listeners or
 * data of its own.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.view.View;

import com.evnotra.ynnb.R;

public class EmptyRender1Activity  extends  BaseActivity{
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View rootView = getLayoutInflater().inflate(R.layout.activity_empty_render, null);
        setContentView(rootView);

    }
}
