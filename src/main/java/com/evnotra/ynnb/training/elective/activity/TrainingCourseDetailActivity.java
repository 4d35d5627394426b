/*
 * Shows one elective course's detail: a header with the title and a collapsible introduction,
 * above a list of the course's entries and a join button. setUpUI reads releaseId, courseId and
 * joinLearnFlag from the intent, builds the views and requests the detail once. On success the
 * header is filled and a JoinTrainAdapter is built, then setTvJoinTrainState hides the join button
 * for a joined flag and attaches the adapter. Joining posts a joinMyCourse request and marks both
 * the adapter and the button as joined. The introduction toggle switches between two lines and the
 * full text.
 */
package com.evnotra.ynnb.training.elective.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.elective.adapter.JoinTrainAdapter;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.CouserDetailRespForAppVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.Map;

/**
 * @ Description:选修课列表一级目录-课程
 */
public class TrainingCourseDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The course header is added to this list as a header view, so it scrolls together with the
     * entries.
     */
    private ListView lvBottom;
    private JoinTrainAdapter joinTrainAdapter;  //已经参加排班的adapter

    private LinearLayout llTop;

    private TextView tvSubjectTitle; //课程标题
    private TextView tvSubjectIntro;//课程介绍
    private TextView tvOpenClose;   //全部简介
    private ImageView ivOpenClose;  //全部简介箭头

    private long releaseId;
    private long courseId;
    private CouserDetailRespForAppVO appVO;
    private TextView tvJoinTrain;               //科目下的报名
    /**
     * A value of 1 or 100 counts as joined. A 100 from the caller overrides whatever flag the
     * server returns.
     */
    private int joinLearnFlag;                  //课程报名标
    private String GET_SUBJECT_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/v2.3.6/getCourseDetail";
    /* 加入在培训 */
    private String JOIN_THE_TRAIN = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/course/write/joinMyCourse";

    @Override
    public void setUpUI(Bundle arg0) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_join_train, null);
        setContentView(view);
        setTitleVisibility(View.GONE);

        // Missing extras fall back to 0. The ids are sent as request parameters in both getData
        // and joinTrain.
        releaseId = getIntent().getExtras().getLong("releaseId", 0L);
        courseId = getIntent().getExtras().getLong("courseId", 0L);
        joinLearnFlag = getIntent().getExtras().getInt("joinLearnFlag", 0);

        initViews();
        getData();
    }

    private void initViews() {
        lvBottom = (ListView) findViewById(R.id.lv_bottom);

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_train_header, null);
        // The header is added before any adapter is set; ListView on older Android versions
        // rejects headers added after setAdapter.
        lvBottom.addHeaderView(headerView);

        llTop = (LinearLayout) headerView.findViewById(R.id.ll_top);
        // Looked up in the activity layout, not the header, so the join button stays fixed outside
        // the scrolling list.
        tvJoinTrain = (TextView) findViewById(R.id.tv_join_train);
        tvJoinTrain.setOnClickListener(this);

        tvSubjectTitle = (TextView) headerView.findViewById(R.id.tv_subject_title);
        tvSubjectIntro = (TextView) headerView.findViewById(R.id.tv_subject_intro);
        tvOpenClose = (TextView) headerView.findViewById(R.id.tv_open_close);
        ivOpenClose = (ImageView) headerView.findViewById(R.id.iv_open_close);

        tvOpenClose.setOnClickListener(this);
        ivOpenClose.setOnClickListener(this);

        // At this point joinTrainAdapter is still null, so a joined flag only hides the join
        // button; the list is filled after getData returns.
        setTvJoinTrainState(joinLearnFlag);
    }

    /**
     * The parameter shadows the field, and the field is not changed here. Flags other than 1 and
     * 100 leave the button's visibility as it was; nothing here shows it again.
     */
    private void setTvJoinTrainState(int joinLearnFlag) {
        //如果课程参加了排班
        if (joinLearnFlag == 1 || joinLearnFlag == 100) {
            // A joined course (1, or 100 from the caller) hides the join button. The list shows
            // for every flag; its rows tell an unjoined user to join first.
            tvJoinTrain.setVisibility(View.GONE);
        }
        // After a join the same adapter is set again, which rebinds the list so rows pick up the
        // new flag.
        if (null != joinTrainAdapter) {
            lvBottom.setAdapter(joinTrainAdapter);
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        showLoading2("");
        // Guava's ImmutableMap.of throws on null values, so a null cached user id fails here
        // before any request is sent.
        Map<String, String> params = ImmutableMap.of(
                "releaseId", String.valueOf(releaseId),
                "accountId", CacheUtil.getUserId(),
                "courseId", String.valueOf(courseId)
        );

        HttpUtil.sendGetRequest(this, GET_SUBJECT_DETAIL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                // Failure only dismisses the dialog, with no toast, so the header stays empty and
                // the list stays unset.
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                dismissProgressDialog();
                if (baseResult.isSuccess()) {

                    appVO = baseResult.toObject(CouserDetailRespForAppVO.class);
                    //赋值releaseId
                    appVO.setReleaseId(releaseId);
                    tvSubjectTitle.setText(appVO.getCourseName());
                    tvSubjectIntro.setText(appVO.getIntroduction());

                    // Posting runs after layout, when getLineCount reflects the wrapped text;
                    // called earlier it returns 0. For example, an introduction that wraps to 5
                    // lines is cut to 2 and the toggle is shown.
                    tvSubjectIntro.post(new Runnable() {
                        @Override
                        public void run() {
                            int count = tvSubjectIntro.getLineCount();
                            if (count > 2) {
                                tvSubjectIntro.setMaxLines(2);
                                tvOpenClose.setVisibility(View.VISIBLE);
                                ivOpenClose.setVisibility(View.VISIBLE);
                            } else {
                                tvOpenClose.setVisibility(View.GONE);
                                ivOpenClose.setVisibility(View.GONE);
                            }
                        }
                    });

                    // The caller's 100 replaces the server's flag, so both the adapter and
                    // setTvJoinTrainState see 100.
                    if (joinLearnFlag == 100) {
                        appVO.setJoinLearnFlag(100);
                    }

                    joinTrainAdapter = new JoinTrainAdapter(TrainingCourseDetailActivity.this, appVO.getCouserDetailRespDTOList(), appVO.getJoinLearnFlag(),releaseId);
                    // The adapter reaches the list through setTvJoinTrainState.
                    setTvJoinTrainState(appVO.getJoinLearnFlag());
                } else {
                    showToast(baseResult.getErrMsg());
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The text and the arrow share the same toggle.
            case R.id.tv_open_close:
                openAndClose();
                break;
            case R.id.iv_open_close:
                openAndClose();
                break;
            case R.id.tv_join_train:
                joinTrain();
                break;
        }
    }

    /**
     * 加入学习：与 TrainCourseLearnActivity 相同的 joinMyCourse 请求，成功后课程显示为已加入。
     */
    private void joinTrain() {
        showLoading2("");
        // The user name must also be non-null, because ImmutableMap.of throws on null values.
        Map<String, String> params = ImmutableMap.of(
                "type", "1",
                "releaseId", String.valueOf(releaseId),
                "accountId", CacheUtil.getUserId(),
                "accountName", CacheUtil.getUserInfo().getName()
        );
        HttpUtil.sendPostRequest(this, JOIN_THE_TRAIN, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                dismissProgressDialog();
                if (baseResult.isSuccess()) {
                    showToast("加入学习成功");
                    // If the detail has not loaded yet there is no adapter, and only the join
                    // button is hidden.
                    if (null != joinTrainAdapter) {
                        joinTrainAdapter.setJoinLearnFlag(1);
                    }
                    setTvJoinTrainState(1);
                } else {
                    showToast(baseResult.getErrMsg());
                }
            }
        });
    }

    private void openAndClose() {
        // The expanded state is kept only in the label text. "全部简介" means collapsed, so a tap
        // expands to 100 lines and switches the label to "收起"; any other label collapses back to 2
        // lines.
        if ("全部简介".equals(tvOpenClose.getText().toString())) {
            tvSubjectIntro.setMaxLines(100);
            tvOpenClose.setText("收起");
            ivOpenClose.setImageResource(R.drawable.arrow_up_blue);
        } else {
            tvSubjectIntro.setMaxLines(2);
            tvOpenClose.setText("全部简介");
            ivOpenClose.setImageResource(R.drawable.arrow_down_blue);
        }
    }

}
