/*
 * Lets the user replace the server connection address. The submit button joins the trimmed IP and
 * port text into an http address and stores it through CacheUtil. It then shows a dialog offering
 * to exit the app so the new setting takes effect.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.CacheUtil;

/**
 * 连接地址更新
 */
public class PortAddressRenewalActivity extends BaseActivity implements View.OnClickListener{
    private Button btnSubmit;
    private EditText etIpAddress,etPortNumber;
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_port_address_renewal, null);
        setContentView(view);
        setTitle("连接地址更新");
        initViews();
    }

    private void initViews() {
        btnSubmit= (Button) findViewById(R.id.btn_submit);
        etIpAddress= (EditText) findViewById(R.id.et_ip_address);
        etPortNumber= (EditText) findViewById(R.id.et_port_number);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                // The address is saved before the dialog appears, so pressing cancel keeps the new
                // value. Both fields are only trimmed, for example " 8080 " becomes "8080", and no
                // other check is applied.
                CacheUtil.saveIpAddressUrl("http://"+etIpAddress.getText().toString().trim()+":"+etPortNumber.getText().toString().trim());
                // Because setCancelable(false) blocks the back key and outside touches, the user
                // must pick one of the two buttons.
                AlertDialog alertDialog = new AlertDialog
                        .Builder(PortAddressRenewalActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setCancelable(false)
                        .setTitle("温馨提示")
                        .setMessage("修改成功，点击确定，设置生效。APP将退出!!!")
                        .setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Finishing the activity and then calling System.exit(0) ends the
                                // whole process, which matches the dialog's message that the app
                                // will quit.
                                PortAddressRenewalActivity.this.finish();

                                try {
                                    System.exit(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog; the user stays on this screen
                                // with the address already stored.
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
