package com.evnotra.ynnb.activity.translucent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.personal_center.activity.ApplyForHospitalActivity;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.TransitionUtil;

/**
 * 未绑定医院提示: shown instead of a hospital feature while the logged-in account belongs to no
 * hospital (BaseActivity.loginUnbind). Confirm opens the application to join a hospital: a new one
 * (applyType 1), or the one already sent (audit pending or refused) to change; back closes the prompt.
 */
public class TranslucentUnbindHospitalActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The layout is shared with the login prompt; the message text is replaced below.
        View rootView = getLayoutInflater().inflate(R.layout.activity_translucent_to_login, null);
        setContentView(rootView);
        setTitleVisibility(View.GONE);

        TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvMsg.setText("您还未加入医院，请先申请加入医院");
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            // Finishing before the start keeps this prompt off the back stack. The activity can
            // still start the next screen after finish().
            finish();
            Bundle bundle = new Bundle();
            // Audit 0 maps to applyType 1. Every other audit value maps to 2.
            bundle.putInt("applyType", CacheUtil.getUserInfo().getAudit() == 0 ? 1 : 2);
            TransitionUtil.startActivity(this, ApplyForHospitalActivity.class, bundle);
        }
    }
}
