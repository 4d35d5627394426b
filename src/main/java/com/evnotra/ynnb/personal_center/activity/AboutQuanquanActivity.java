/*
 * Shows an about screen with the app version and rows that dial a service number or open fixed web
 * pages in the in-app web view. setUpUI inflates the layout, looks up the rows, registers this
 * activity as their click listener and fills in the version text before the annotation scan runs.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.TransitionUtil;

@ActionLog(currentId = "30801")
public class AboutQuanquanActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_1;
    private RelativeLayout ll_2,ll_3;
    private TextView callService;
    private TextView tv_versionName;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View v = getLayoutInflater().inflate(R.layout.activity_about_quanquan, null);
        setContentView(v);
        setTitle("云南护理");
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (RelativeLayout) findViewById(R.id.ll_2);
        ll_3 = (RelativeLayout) findViewById(R.id.ll_3);
        callService = (TextView) findViewById(R.id.call_service);
        tv_versionName = (TextView) findViewById(R.id.tv_versionName);

        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_3.setOnClickListener(this);
        callService.setOnClickListener(this);
        initView();
        AnnotationScanner.inject(this);//解析数据埋点

    }

    private void initView() {
        // The version name is read through the application context and shown with a "V" prefix,
        // e.g. "V1.2.0" for a version name of 1.2.0.
        tv_versionName.setText("V"+ CommonUtil.getVersionName(NurseApplicationContext.getContext()));
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; views with no matching case do nothing.
        switch (v.getId()) {
            case R.id.call_service:
                // Dials whatever text the service label shows. ACTION_DIAL only opens the dialer
                // with the number filled in, so no call is placed and no call permission is
                // needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callService.getText()));
                startActivity(intent);
                break;
            case R.id.ll_2:
                //免责声明
                String immunity="http://docs.example/hospital-admin/yunnan-nursing-app/agreementDuty.html";
                Bundle bundle2=new Bundle();
                bundle2.putString("webUrl", immunity);
                bundle2.putString("title", "免责声明");
                // WebViewActivity receives the page address under "webUrl" and the header under
                // "title", the same keys the news adapter uses.
                TransitionUtil.startActivity(this, WebViewActivity.class ,bundle2);
                break;
            case R.id.ll_3:
                //协会官网
                Bundle bundle=new Bundle();
                bundle.putString("webUrl","http://portal.example/hospital-admin/yunnan-nursing-assoc/index");
                bundle.putString("title","护理协会官网");
                TransitionUtil.startActivity(this, WebViewActivity.class ,bundle);
                break;
        }
    }
}
