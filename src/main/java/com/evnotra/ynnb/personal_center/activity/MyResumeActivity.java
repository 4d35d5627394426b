package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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

    private static final int REQUEST_EDIT = 100;

    private static final int ID_LICENSE = 1;
    private static final int ID_EDUCATION = 2;
    private static final int ID_WORK = 3;
    private static final int ID_SPECIALITY = 4;

    private UserResumeResultVO user;
    private TextView tvBaseInfo;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        setContentView(buildView());
        setTitle("我的简历");
        getResume();
    }

    private View buildView() {
        ScrollView scrollView = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvBaseInfo = new TextView(this);
        tvBaseInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvBaseInfo.setTextColor(Color.parseColor("#333333"));
        tvBaseInfo.setLineSpacing(dp(4), 1f);
        tvBaseInfo.setPadding(dp(16), dp(16), dp(16), dp(16));
        tvBaseInfo.setBackgroundColor(Color.WHITE);
        root.addView(tvBaseInfo, matchWrap());

        addItem(root, ID_LICENSE, "专业资格证");
        addItem(root, ID_EDUCATION, "专业教育经历");
        addItem(root, ID_WORK, "专业工作经历");
        addItem(root, ID_SPECIALITY, "擅长");
        return scrollView;
    }

    private void addItem(LinearLayout root, int id, String name) {
        TextView tvItem = new TextView(this);
        tvItem.setId(id);
        tvItem.setText(name);
        tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvItem.setTextColor(Color.parseColor("#333333"));
        tvItem.setBackgroundColor(Color.WHITE);
        tvItem.setPadding(dp(16), dp(14), dp(16), dp(14));
        tvItem.setOnClickListener(this);
        LinearLayout.LayoutParams params = matchWrap();
        params.topMargin = dp(1);
        root.addView(tvItem, params);
    }

    /**
     * 读取我的简历
     */
    private void getResume() {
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
                    user = result.toObject(UserResumeResultVO.class);
                    showBaseInfo();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    private void showBaseInfo() {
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
            case ID_LICENSE:
                bundle.putSerializable("user", user);
                TransitionUtil.startActivityForResult(this, QualificationCertificateListActivity.class, bundle, REQUEST_EDIT);
                break;
            case ID_EDUCATION:
                bundle.putSerializable("majorEducationList", (Serializable) user.getUserPersonEduRespDTOS());
                bundle.putString("title", "专业教育经历");
                TransitionUtil.startActivityForResult(this, ExperienceListActivity.class, bundle, REQUEST_EDIT);
                break;
            case ID_WORK:
                bundle.putSerializable("majorEducationList", (Serializable) user.getUserPersonJobRespDTOS());
                bundle.putString("title", "专业工作经历");
                TransitionUtil.startActivityForResult(this, WorkListActivity.class, bundle, REQUEST_EDIT);
                break;
            case ID_SPECIALITY:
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
        if (requestCode == REQUEST_EDIT) {
            getResume();
        }
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
