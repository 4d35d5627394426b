/*
 * Shows an administrator the details of one released exam paper and a paged, pull-to-refresh list
 * of its students' results. setUpUI reads scanSignIn and releasePaperId from the bundle, then
 * initViews wires the views and fires two independent GET requests: getData fills the header
 * (scores, duration, retakes, credit, publish alert) and getDataList fills the list. pageNum is
 * the shared paging state: the refresh and load-more listeners set it before calling getDataList,
 * and the response handlers roll it back on failure and decide whether to replace or append
 * adapter rows. Clicks either toggle the score detail panel or open the exam QR code screen.
 */
package com.evnotra.ynnb.training.exam;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.training.exam.adapter.ExamDetailAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AdminReleaseExamDetailRespDTO;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ReleaseStudentRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试详情界面
 * 1、考试任务，考试成绩，考试二维码
 * 2、考试学员
 */

public class ExamDetailForAdminActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root view inflated in setUpUI and set as the content view.
     */
    private View view;
    private XListView lvExpertList;
    private TextView tvIntroExpend;
    private LinearLayout laScoreDetail;
    private LinearLayout llManagePublishAlert;
    private TextView tvSignQrCode;

    /**
     * Created lazily by the first non-empty page; until then the list has no adapter.
     */
    private ExamDetailAdapter adapter;
    private List<ReleaseStudentRespDTO> listData;


    /**
     * Header endpoint; both URLs are built once per instance from the shared request prefix.
     */
    private String GET_EXAM_INFO = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/read/exam/releaseStudent/v2.6.2/releaseExamDetailForAdmin";
    private String GET_EXAM_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/read/exam/releaseStudent/v2.6.2/releaseStudentExam";

    /**
     * Read from the bundle with a default of 1, so the QR button stays visible unless the caller
     * passes 0 explicitly.
     */
    private int scanSignIn;//开启扫码签到；0不开启，1开启

    /**
     * Defaults to an empty string when the bundle lacks it, and that value is still sent as the
     * query parameter.
     */
    private String releasePaperId;
    private TextView tvTitle;
    private TextView tvTotalScore;
    private TextView tvPassScore;
    private TextView tvDuration;
    private TextView tvRetakeTime;
    private TextView tvGainCredit;

    /**
     * 1-based page number of the request in flight or last loaded; the listeners change it before
     * the request and the handlers undo the change if the page fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;


    @Override
    public void setUpUI(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.activity_exam_detail, null);
        setContentView(view);
        setTitle("考试详情");
        // Both values must be read before initViews, which uses scanSignIn to set the QR button
        // visibility and starts the requests that send releasePaperId.
        scanSignIn = getBundle().getInt("scanSignIn", 1);
        releasePaperId = getBundle().getString("releasePaperId", "");

        initViews();
    }


    private void initViews() {
        llManagePublishAlert = (LinearLayout) findViewById(R.id.ll_manage_publish_alert);
        lvExpertList = (XListView) findViewById(R.id.lv_expert_list);
        tvIntroExpend = (TextView) findViewById(R.id.tv_intro_expend);
        tvSignQrCode = (TextView) findViewById(R.id.tv_sign_qrCode);
        laScoreDetail = (LinearLayout) findViewById(R.id.la_score_detail);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTotalScore = (TextView) findViewById(R.id.tv_total_score);
        tvPassScore = (TextView) findViewById(R.id.tv_pass_score);
        tvDuration = (TextView) findViewById(R.id.tv_duration);
        tvRetakeTime = (TextView) findViewById(R.id.tv_retake_time);
        tvGainCredit = (TextView) findViewById(R.id.tv_gain_credit);

        if (scanSignIn == 0) {//扫码签到关闭
            tvSignQrCode.setVisibility(View.GONE);
        } else {
            tvSignQrCode.setVisibility(View.VISIBLE);
        }

        tvIntroExpend.setOnClickListener(this);
        tvSignQrCode.setOnClickListener(this);

        // A short page later turns load-more off, and only onRefresh turns it back on.
        lvExpertList.setPullRefreshEnable(true);
        lvExpertList.setPullLoadEnable(true);
        lvExpertList.setFooterDividersEnabled(false);
        lvExpertList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, so the success handler replaces the
                // adapter data instead of appending.
                pageNum = 1;
                getDataList();
                lvExpertList.setPullLoadEnable(true);
                lvExpertList.setFooterDividersEnabled(false);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request so getDataList sends the next page; failure
                // handlers decrement it again so a retry asks for the same page.
                pageNum = pageNum + 1;
                getDataList();
            }
        });
        // The header and the list are fetched independently, so either can fail without blocking
        // the other.
        getData();
        getDataList();
    }


    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("releasePaperId", releasePaperId);

        HttpUtil.sendGetRequest(this, GET_EXAM_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                dismissProgressDialog();
                AbstractNoDataHandler.ViewHelper.show(ExamDetailForAdminActivity.this);
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                dismissProgressDialog();
                if (baseResult.isSuccess()) {
                    AdminReleaseExamDetailRespDTO examDetail = baseResult.toObject(AdminReleaseExamDetailRespDTO.class);
                    // The publish alert is shown only when the publish result type is "1" and its
                    // status is "0" or "1"; any other combination, including nulls, hides it.
                    if ("1".equals(examDetail.getPublishResultType()) &&
                            ("0".equals(examDetail.getPublishResultStatus()) || "1".equals(examDetail.getPublishResultStatus()))) {
                        llManagePublishAlert.setVisibility(View.VISIBLE);
                    } else {
                        llManagePublishAlert.setVisibility(View.GONE);
                    }

                    tvTitle.setText(examDetail.getName());
                    // Each numeric field gets its unit appended, e.g. a total score of 100 becomes
                    // "100分".
                    tvTotalScore.setText(String.valueOf(examDetail.getTotalScore()) + "分");
                    tvPassScore.setText(String.valueOf(examDetail.getPassScore()) + "分");
                    tvDuration.setText(String.valueOf(examDetail.getDuration()) + "分钟");
                    tvRetakeTime.setText(String.valueOf(examDetail.getRetakeTime()) + "次");
                    tvGainCredit.setText(String.valueOf(examDetail.getGainCredit()) + "分");

                } else {
                    showToast(baseResult.getErrMsg());
                }
            }
        });


    }

    private void getDataList() {
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("releasePaperId", releasePaperId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));

        HttpUtil.sendGetRequest(this, GET_EXAM_LIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                lvExpertList.stopRefresh();
                lvExpertList.stopLoadMore();
                dismissProgressDialog();
                // Rolls back the increment made by onLoadMore; page 1 is never decremented, so
                // pageNum stays at least 1.
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
                AbstractNoDataHandler.ViewHelper.show(ExamDetailForAdminActivity.this);
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                dismissProgressDialog();
                lvExpertList.stopRefresh();
                lvExpertList.stopLoadMore();
                if (baseResult.isSuccess()) {
                    // Rows are read from the "result" key of the response; listData holds only the
                    // page just received, not the accumulated list.
                    listData = baseResult.toArray(ReleaseStudentRespDTO.class, "result");
                    // A page with fewer rows than pageSize means there are no more pages, e.g.
                    // with pageSize 10 a reply of 7 rows turns load-more off.
                    if (listData.size() < pageSize) {
                        lvExpertList.setPullLoadEnable(false);
                    }
                    // Page 1 replaces whatever the adapter holds; later pages append to it.
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(listData)) {
                            AbstractNoDataHandler.ViewHelper.hide(ExamDetailForAdminActivity.this);
                            if (adapter == null) {
                                adapter = new ExamDetailAdapter(ExamDetailForAdminActivity.this, listData);
                                lvExpertList.setAdapter(adapter);
                            } else {
                                adapter.setData(listData);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page clears earlier rows too, so a refresh that
                            // returns nothing doesn't leave stale students on screen.
                            if (adapter != null) {
                                adapter.setData(new ArrayList<ReleaseStudentRespDTO>());
                                adapter.notifyDataSetChanged();
                            }
                            AbstractNoDataHandler.ViewHelper.show(ExamDetailForAdminActivity.this);
                        }
                    } else {
                        if (!BaseUtil.isEmpty(listData)) {
                            AbstractNoDataHandler.ViewHelper.hide(ExamDetailForAdminActivity.this);
                            if (adapter == null) {
                                adapter = new ExamDetailAdapter(ExamDetailForAdminActivity.this, listData);
                                lvExpertList.setAdapter(adapter);
                            } else {
                                // Appends to the adapter's own list, so rows from earlier pages
                                // stay in place.
                                adapter.getData().addAll(listData);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty later page ends paging: the user is told there are no more
                            // results and load-more is turned off.
                            showToast("没有更多成绩");
                            lvExpertList.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A failed first page shows the no-data view; a failed later page only rolls
                    // pageNum back so the next load-more retries it.
                    if (pageNum == 1) {
                        AbstractNoDataHandler.ViewHelper.show(ExamDetailForAdminActivity.this);
                    } else {
                        pageNum = pageNum - 1;
                    }
                    showToast(baseResult.getErrMsg());
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_intro_expend:
                // The label text itself is the expand/collapse state: text containing "展开" means
                // the panel is currently collapsed.
                if (tvIntroExpend.getText().toString().contains("展开")) {
                    laScoreDetail.setVisibility(View.VISIBLE);
                    tvIntroExpend.setText("收起  ");
                    Drawable drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray);
                    // setCompoundDrawables draws nothing useful unless the drawable has bounds, so
                    // they are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvIntroExpend.setCompoundDrawables(null, null, drawable, null);
                } else {
                    laScoreDetail.setVisibility(View.GONE);
                    tvIntroExpend.setText("展开  ");
                    Drawable drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvIntroExpend.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case R.id.tv_sign_qrCode:
                Bundle bundle = new Bundle();
                // Passes the title text currently displayed, which is the exam name only after
                // getData has succeeded.
                bundle.putString("name", tvTitle.getText().toString());
                bundle.putString("releasePaperId", releasePaperId);
                TransitionUtil.startActivity(this, ExamQrcodeActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
