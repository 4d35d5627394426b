/*
 * Shows the result of a payment and, below it, a short list of recommended public-library courses.
 * setUpUI inflates the layout and reads orderId, payMoney, courseType and payState from the
 * launching Intent's extras. It then calls initView, which fills the header and calls getData.
 * getData requests one page of courses for the system given by courseType and binds the result to
 * one of two adapters, chosen by that same value. Leaving the screen sets result code 888 for the
 * caller.
 */
package com.evnotra.ynnb.education_course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.adapter.EducationCourseLibAdapter;
import com.evnotra.ynnb.training.adapter.TrainCourseLibAdapter;
import com.evnotra.ynnb.ui.view.NoScrollListView;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付成功界面
 */
public class PaySuccessActivity extends BaseActivity {

    private TextView tvPayMoney, tvPayStatues, tvPayDesc;
    private NoScrollListView lv_recommend_course;

    private long orderId;// 订单ID
    private double payMoney;// 付款金额
    private String payState; // 支付状态
    private View rootView;
    private EducationCourseLibAdapter educationAdapter;
    private TrainCourseLibAdapter trainAdapter;

    // 公共课程库列表，用作推荐课程
    private String GET_MY_HSPT_COLLECT_URL = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/publicCourseLibrary/list";
    /**
     * Only the first page of five courses is requested, and neither value changes anywhere in this
     * class.
     */
    private int pageNum = 1;
    private int pageSize = 5;
    /**
     * This list is shared with whichever adapter getData creates, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<PublicCourseSerarchRespDTO> listData = new ArrayList<>();
    /**
     * A value of 1 selects the education description text and EducationCourseLibAdapter, and any
     * other value selects the training ones. The same value is also sent as the systemType query
     * parameter.
     */
    private int courseType;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The layout is inflated only once per instance, so a repeated setUpUI call reuses the
        // same view.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_pay_success, null);
        }
        setContentView(rootView);
        setTitle("详情");

        // All four values come from a single extras Bundle, which the launching screen must
        // supply.
        orderId = getIntent().getExtras().getLong("orderId");
        payMoney = getIntent().getExtras().getDouble("payMoney");
        courseType = getIntent().getExtras().getInt("courseType");
        payState = getIntent().getExtras().getString("payState");

        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        tvPayStatues = (TextView) findViewById(R.id.tv_pay_statues);
        tvPayDesc = (TextView) findViewById(R.id.tv_pay_desc);
        lv_recommend_course = (NoScrollListView) findViewById(R.id.lv_recommend_course);
        // payMoney is divided by 100 before formatting, so an extra of 1999 is formatted as 19.99
        // after the currency sign.
        tvPayMoney.setText("¥" + StringUtils.formatMoneyNumber(payMoney / 100));
        if (courseType == 1) {//护培院
            tvPayDesc.setText("已添加到“我的课程”，您可以登录后台编辑提交医院审核后，即可给患者推送阅读。");
        } else {//护训堂
            tvPayDesc.setText("现在您可以开始观看学习这篇课程。");
        }
        // Without a payState extra, the status text keeps whatever the layout defines.
        if (payState != null) {
            tvPayStatues.setText(payState);
        }
        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {
        // Each of the two callbacks below closes this dialog before doing anything else.
        showLoadingDiag("正在加载");

        Map<String, String> params = ImmutableMap.of("systemType", String.valueOf(courseType),
                "pageNum", String.valueOf(pageNum),
                "pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(this, GET_MY_HSPT_COLLECT_URL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // Reads the array under the "result" key of the response as course DTOs.
                    ArrayList<PublicCourseSerarchRespDTO> collect = result.toArray(PublicCourseSerarchRespDTO.class, "result");
                    listData.clear();
                    listData.addAll(collect);
                    // A new adapter is built on every successful load, using the same courseType
                    // rule that chose the description text.
                    if (courseType == 1) {
                        educationAdapter = new EducationCourseLibAdapter(PaySuccessActivity.this, listData);
                        lv_recommend_course.setAdapter(educationAdapter);
                    } else {
                        trainAdapter = new TrainCourseLibAdapter(PaySuccessActivity.this, listData);
                        lv_recommend_course.setAdapter(trainAdapter);
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Result code 888 with an empty Intent tells the caller that this screen was closed; it is set
        // before super.onBackPressed() finishes the screen, which hands the result on.
        setResult(888, new Intent());
        super.onBackPressed();
        finish();
    }
}
