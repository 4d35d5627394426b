/*
 * Shows a message's detail with the parent web-view page and, when opened with a list position,
 * returns that position as RESULT_OK on exit.
 */
package com.evnotra.ynnb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 消息详情界面
 */
public class MsgDetailActivity extends WebViewLoadContentActivity {

    private int position;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);
        // -1 marks that no position was passed.
        position = getIntent().getIntExtra("position", -1);
        // The title back button goes through onBackPressed so both exits behave the same.
        getBackView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // For example, position 3 returns RESULT_OK with position 3, while -1 falls back to the
        // default back behaviour with no result.
        if(position >= 0){

            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            super.onBackPressed();
        }
    }

}
