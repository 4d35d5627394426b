/*
 * Loads the resume, shows its basic fields as text lines and opens the edit pages for licences,
 * education, work and speciality. Each edit page is started with REQUEST_EDIT, and
 * onActivityResult reloads the resume for it, so edits show on return.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.UserResumeResultVO;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 我的简历（护聘）：显示简历基本信息，并进入专业资格证、专业教育经历、专业工作经历和擅长的编辑页面。
 * 从编辑页面返回后重新读取简历。
 */
public class MyResumeActivity extends BaseActivity implements View.OnClickListener {

    private static final String GET_RESUME = "http://branch-api.example/nursing-branch-web/app-api/resume/read/detail";//读取我的简历

    /**
     * One request code is shared by all four edit pages; any result for it, even a cancel,
     * triggers a reload.
     */
    private static final int REQUEST_EDIT = 100;

    private UserResumeResultVO user;
    private TextView tvBaseInfo;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_resume);
        initView();
        setTitle("我的简历");
        getResume();
    }

    private void initView() {
        tvBaseInfo = (TextView) findViewById(R.id.tv_base_info);
        findViewById(R.id.tv_license).setOnClickListener(this);
        findViewById(R.id.tv_education).setOnClickListener(this);
        findViewById(R.id.tv_work).setOnClickListener(this);
        findViewById(R.id.tv_speciality).setOnClickListener(this);
    }

    /**
     * 读取我的简历
     */
    private void getResume() {
        // The loading dialog is dismissed in both callbacks, whether the request fails or
        // succeeds.
        showLoading2("");
        HttpUtil.sendGetRequest(this, GET_RESUME, new HashMap<String, String>(), false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // user is set only on success, so after a failure it stays null and taps on
                    // the edit entries reload instead.
                    user = result.toObject(UserResumeResultVO.class);
                    showBaseInfo();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    private void showBaseInfo() {
        // Builds seven label lines separated by newlines, with no newline after the last.
        StringBuilder sb = new StringBuilder();
        sb.append("姓名：").append(text(user.getRealname())).append('\n');
        sb.append("性别：").append(text(user.getGender())).append('\n');
        sb.append("学历：").append(text(user.getDiploma())).append('\n');
        sb.append("工作年限：").append(text(user.getJobYear())).append('\n');
        sb.append("出生日期：").append(text(user.getBirthday())).append('\n');
        sb.append("联系电话：").append(text(user.getContactTel())).append('\n');
        sb.append("联系邮箱：").append(text(user.getContactMail()));
        tvBaseInfo.setText(sb.toString());
    }

    private String text(String value) {
        // Null or empty values become "", so a missing field shows its label with nothing after
        // it.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public void onClick(View v) {
        // 简历还没有读到时不能进入编辑
        if (user == null) {
            getResume();
            return;
        }
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_license:
                bundle.putSerializable("user", user);
                TransitionUtil.startActivityForResult(this, QualificationCertificateListActivity.class, bundle, REQUEST_EDIT);
                break;
            case R.id.tv_education:
                // The work list below goes under the same "majorEducationList" key; the title
                // extra names the section.
                bundle.putSerializable("majorEducationList", (Serializable) user.getUserPersonEduRespDTOS());
                bundle.putString("title", "专业教育经历");
                TransitionUtil.startActivityForResult(this, ExperienceListActivity.class, bundle, REQUEST_EDIT);
                break;
            case R.id.tv_work:
                bundle.putSerializable("majorEducationList", (Serializable) user.getUserPersonJobRespDTOS());
                bundle.putString("title", "专业工作经历");
                TransitionUtil.startActivityForResult(this, WorkListActivity.class, bundle, REQUEST_EDIT);
                break;
            case R.id.tv_speciality:
                bundle.putSerializable("user", user);
                TransitionUtil.startActivityForResult(this, ChangeMySpecialityActivity.class, bundle, REQUEST_EDIT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after every edit page returns, whatever the result code.
        if (requestCode == REQUEST_EDIT) {
            getResume();
        }
    }
}
