/*
 * Shows the profile page of the nurse whose id is the cached user id. Setup inflates the layout,
 * sends a GET request for that nurse's details and looks up the views that the response fills. On
 * success the result becomes a NurseInfoVo whose non-empty fields are copied into their views,
 * with the name also used as the screen title. A failed result shows the server's error text as a
 * toast, and a transport failure only closes the loading dialog.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.NurseInfoVo;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 护士主页
 */
public class NurseMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Endpoint for the detail request, made by appending the path to the shared request prefix.
     */
    private String GET_NURSE_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nursing/nurseDetail";
    private RoundImageView userHead;
    private TextView tvNurseName;
    private TextView tvDepartment;
    private TextView tvPosition;//职位
    private TextView tvPatientCount;//患者数量
    private TextView tvBloomCount;//花朵点赞数
    private TextView tvSkill;//擅长技能

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.nurse_main, null);
        setContentView(view);
        // The request goes out before initViews assigns the view fields, and the success callback
        // writes to those fields, so they must already be set when it runs.
        initData();
        initViews();
    }

    private void initViews() {
        userHead = (RoundImageView) findViewById(R.id.iv_head);
        tvNurseName = (TextView) findViewById(R.id.tv_nurse_name);
        tvDepartment = (TextView) findViewById(R.id.tv_department);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvPatientCount = (TextView) findViewById(R.id.tv_patient_count);
        tvBloomCount = (TextView) findViewById(R.id.tv_bloom_count);
        tvSkill = (TextView) findViewById(R.id.tv_skill);
    }

    private void initData() {
        // The loading dialog stays up until one of the two callbacks dismisses it.
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        // The only query parameter is nurseId, taken from the cached user id.
        params.put("nurseId", CacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, GET_NURSE_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                // On a transport failure the dialog closes with no message, and the views keep
                // their layout defaults.
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                dismissProgressDialog();
                // A delivered response can still report failure; in that case getErrMsg is shown
                // as a toast and no view is filled.
                if (baseResult.isSuccess()) {
                    NurseInfoVo nurseInfoVo = baseResult.toObject(NurseInfoVo.class);
                    // Each field is copied only when BaseUtil.isEmpty reports it non-empty, so a
                    // blank value leaves the layout's default text or image in place.
                    if (!BaseUtil.isEmpty(nurseInfoVo.getAvatarFileId())) {
                        // The avatar URL is the image prefix followed directly by the file id.
                        ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + nurseInfoVo.getAvatarFileId(), userHead);
                    }
                    if (!BaseUtil.isEmpty(nurseInfoVo.getName())) {
                        tvNurseName.setText(nurseInfoVo.getName());
                        setTitle(nurseInfoVo.getName());
                    }
                    if (!BaseUtil.isEmpty(nurseInfoVo.getDept().getName())) {
                        tvDepartment.setText(nurseInfoVo.getDept().getName());
                    }
                    if (!BaseUtil.isEmpty(nurseInfoVo.getTitle())) {
                        tvPosition.setText(nurseInfoVo.getTitle());
                    }
                    if (!BaseUtil.isEmpty(nurseInfoVo.getPatientTotal())) {
                        tvPatientCount.setText(nurseInfoVo.getPatientTotal());
                    }
                    if (!BaseUtil.isEmpty(nurseInfoVo.getFlowerCount())) {
                        tvBloomCount.setText(nurseInfoVo.getFlowerCount());
                    }
                    if (!BaseUtil.isEmpty(nurseInfoVo.getSkill())) {
                        tvSkill.setText(nurseInfoVo.getSkill());
                    }
                } else {
                    showToast(baseResult.getErrMsg());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
