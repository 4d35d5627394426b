/*
 * Lets the user choose whether to join the expert group using two mutually exclusive image
 * toggles, then passes that choice on. The starting choice comes from the boolean extra join, and
 * both images are painted to match it. Each tap on the unselected option flips the flag and swaps
 * the checked and unchecked backgrounds. Tapping the right-hand title text starts
 * ModifyPersonalInfoActivity with the current flag under the same join key and closes this screen.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.TransitionUtil;

public class ChangeJoinExpertActivity extends BaseActivity implements View.OnClickListener {

    private Boolean isJoin;

    private ImageView iv_join_Group;
    private ImageView iv_join_Group_no;

    @Override
    public void setUpUI(Bundle arg0) {
        View view = getLayoutInflater().inflate(R.layout.activity_join_expert_group, null);
        setContentView(view);
        // getBoolean yields false when the extra is absent, so a missing join value starts on the
        // not-joining option. getExtras itself must not be null here.
        isJoin = getIntent().getExtras().getBoolean("join");
        setTitle("完善信息");
        setRightText("完成");
        initView();
    }

    private void initView() {

        iv_join_Group = (ImageView) findViewById(R.id.iv_join);
        iv_join_Group.setOnClickListener(this);
        iv_join_Group_no = (ImageView) findViewById(R.id.iv_join_no);
        iv_join_Group_no.setOnClickListener(this);

        if (isJoin) {
            iv_join_Group.setBackgroundResource(R.drawable.rectangle_check_icon1);
            iv_join_Group_no.setBackgroundResource(R.drawable.rectangle_uncheck_icon1);
        } else {
            iv_join_Group.setBackgroundResource(R.drawable.rectangle_uncheck_icon1);
            iv_join_Group_no.setBackgroundResource(R.drawable.rectangle_check_icon1);
        }

        setRightTextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putBoolean("join", isJoin);
                // The flag is passed forward in a new launch rather than returned as a result.
                // finish removes this screen, so going back skips it.
                TransitionUtil.startActivity(ChangeJoinExpertActivity.this, ModifyPersonalInfoActivity.class, b);
                finish();
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_join:
                // Taps on the option that is already selected are ignored, so repeated taps leave
                // the flag and the images unchanged.
                if (!isJoin) {
                    isJoin = true;
                    iv_join_Group.setBackgroundResource(R.drawable.rectangle_check_icon1);
                    iv_join_Group_no.setBackgroundResource(R.drawable.rectangle_uncheck_icon1);
                }
                break;
            case R.id.iv_join_no:
                if (isJoin) {
                    isJoin = false;
                    iv_join_Group.setBackgroundResource(R.drawable.rectangle_uncheck_icon1);
                    iv_join_Group_no.setBackgroundResource(R.drawable.rectangle_check_icon1);
                }
                break;

        }

    }
}
