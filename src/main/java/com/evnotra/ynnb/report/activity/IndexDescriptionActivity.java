/*
 * Shows the indicator explanation screen with its title bar hidden. It picks one of two scroll
 * views by the cached user's type: type 3 sees the nurse view, and every other type sees the
 * manager view.
 */
package com.evnotra.ynnb.report.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.CacheUtil;

/**
 * 指标说明
 */
public class IndexDescriptionActivity extends BaseActivity implements View.OnClickListener{
    private ScrollView scrollManager;
    private ScrollView scrollNurse;
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_index_description, null);
        setContentView(view);
        setTitleVisibility(View.GONE);
        initViews();
    }

    private void initViews(){
        scrollManager = (ScrollView) findViewById(R.id.scroll_manager);
        scrollNurse = (ScrollView) findViewById(R.id.scroll_nurse);
        // Exactly one of the two views is left visible, whatever the layout's own defaults are.
        if(CacheUtil.getUserInfo().getUserTypeId()==3){
            scrollManager.setVisibility(View.GONE);
            scrollNurse.setVisibility(View.VISIBLE);
        }else{
            scrollManager.setVisibility(View.VISIBLE);
            scrollNurse.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            default:
                break;
        }
    }
}
