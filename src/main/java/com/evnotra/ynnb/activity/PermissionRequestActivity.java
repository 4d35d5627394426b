/*
 * Gate screen that runs before SplashActivity. On API 23 and above it asks PermissionUtil which
 * codes in NEED_PERMISSION_CODES are not granted. If any remain, it shows an explanation panel
 * whose confirm button requests the four runtime permissions. Results go through AndPermission: a
 * success re-runs the confirm check, and a failure opens the settings page. onResume sends the
 * user on to SplashActivity once nothing is missing, which also covers a return from settings.
 */
package com.evnotra.ynnb.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.PermissionUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请页面
 */
public class PermissionRequestActivity extends Activity implements View.OnClickListener {

    /**
     * Permission codes in PermissionUtil's own numbering; the same list is checked on create, on
     * confirm, on resume and against request codes.
     */
    private static List<Integer> NEED_PERMISSION_CODES = new ArrayList<>();

    static {
        NEED_PERMISSION_CODES.add(2);
        NEED_PERMISSION_CODES.add(5);
        NEED_PERMISSION_CODES.add(8);
        NEED_PERMISSION_CODES.add(4);
    }

    private TextView tvTitle, tvConfirm, tvContent;
    private ImageView ivMsgSplash, ivDel;
    private RelativeLayout rlPermit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_request);

        initViews();
        checkSelfPermissions();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title_bar);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivMsgSplash = (ImageView) findViewById(R.id.iv_msg_splash);
        rlPermit = (RelativeLayout) findViewById(R.id.rl_permit);
        ivDel = (ImageView) findViewById(R.id.iv_del);

        tvConfirm.setOnClickListener(this);
        ivDel.setOnClickListener(this);

        // The splash image shows and the panel stays hidden until checkSelfPermissions decides a
        // request is needed.
        ivMsgSplash.setVisibility(View.VISIBLE);
        rlPermit.setVisibility(View.GONE);
    }

    /**
     * 检查当前的权限
     */
    private void checkSelfPermissions() {
        // Below API 23 permissions are granted at install time, so the screen forwards at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvTitle.setText("权限申请");

            List<Integer> permissionCodes = PermissionUtil.getNoGrantedPermissions(this, NEED_PERMISSION_CODES);
            if (!BaseUtil.isEmpty(permissionCodes)) {
                //有未授予的权限，进行权限申请
                SpannableString spannableString = new SpannableString("云南护理需要申请（手机状态）（相机拍照）（存储空间）（地理位置）权限，以保证您的工作正常进行以及您的账号安全");
                // Characters 8 to 31 are the four bracketed permission names after the lead-in;
                // the span's end index 32 is exclusive.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_bule)), 8, 32, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvContent.setText(spannableString);

                rlPermit.setVisibility(View.VISIBLE);

            } else {
                //权限都申请了
                TransitionUtil.startActivity(this, SplashActivity.class);
                finish();
            }
        } else {
            TransitionUtil.startActivity(this, SplashActivity.class);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Checked again at click time, since permissions may have changed while the panel
                // was open.
                List<Integer> noGrantedPermissions = PermissionUtil.getNoGrantedPermissions(this, NEED_PERMISSION_CODES);
                if (!BaseUtil.isEmpty(noGrantedPermissions)) {
                    //开始申请权限
                    String permissions[] = {
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA};

                    // All four permissions are requested every time, even if only some are
                    // missing.
                    PermissionUtil.requestPermissions(this, permissions, null);
                } else {
                    TransitionUtil.startActivity(this, SplashActivity.class);
                    finish();
                }
                break;

            case R.id.iv_del:
                // Closing only finishes this screen; SplashActivity is not opened.
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // AndPermission turns the raw result into onSucceed or onFailed with the request code.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode) {
                // 先进行检测
                if (NEED_PERMISSION_CODES.contains(requestCode)) {
                    tvConfirm.performClick();
                }
            }

            @Override
            public void onFailed(int requestCode) {
                // 跳转到权限设置页
                PermissionUtil.openSettingActivity(PermissionRequestActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs after onCreate and after every return, for example from the settings page, and
        // forwards only when the list is empty.
        List<Integer> noGrantedPermissions = PermissionUtil.getNoGrantedPermissions(this, NEED_PERMISSION_CODES);
        if (BaseUtil.isEmpty(noGrantedPermissions)) {
            TransitionUtil.startActivity(this, SplashActivity.class);
            finish();
        }
    }
}
