/*
 * Shows education-survey statistics for the hospital, a department, or a ward, over one of five
 * date ranges. The activity is captured in onAttach, and initView must run before initData because
 * the request callback writes into the views it finds. initData copies the activity's department
 * and ward ids into fields and sends the first request. A successful response fills two circular
 * progress summaries, their count labels, and a scrollable table with one row per child unit.
 * Tapping a date tab stores its dateType and sends the request again. Long-pressing an indicator
 * label opens a popup that explains how that figure is computed.
 */
package com.evnotra.ynnb.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.education_course.fragment.BaseFragment;
import com.evnotra.ynnb.report.activity.HsptDataReportActivity;
import com.evnotra.ynnb.report.adapter.AllSurveyVHTableAdapter;
import com.evnotra.ynnb.ui.vhtableview.VHTableView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ReportSurveyVO;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HsptAllSurveyFragment extends BaseFragment implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * This is set in onAttach by casting the host context, so the fragment only works inside
     * HsptDataReportActivity.
     */
    private HsptDataReportActivity activity;
    private View rootView;

    /**
     * The endpoint is built from Constants.DATA_STATISTICS_REQUEST_PREFIX plus a fixed path, and
     * is used for every request this fragment sends.
     */
    private String GET_ALL_SURVEY_LIST_URL = Constants.DATA_STATISTICS_REQUEST_PREFIX +
            "/datastatistics/appSurvey/v2.2.3.0/surveyList";

    private TextView tvGuide1;
    private TextView tvGuide2;
    private TextView tvGuide3;
    private TextView tvGuide4;
    private TextView tvGuide5;
    private TextView tvNoDataHint;
    private CircleProgressBar cpb0;
    private CircleProgressBar cpb1;
    private TextView tvSummaryData0;
    private TextView tvSummaryData1;
    private TextView tvRate0;
    private TextView tvRate1;
    private HorizontalScrollView hsvTitle;
    private VHTableView vhtvData;
    private LinearLayout llBottomNoData;
    private TextView tvIndicatorSummary;
    private TextView tvIndex0;
    private TextView tvIndex1;
    private TextView tvYdl;
    private TextView tvTsl;
    private TextView tvYdrs;
    private TextView tvZyhzs;

    private AllSurveyVHTableAdapter adapter;
    /**
     * These hold the result of the last successful request; both stay null until one succeeds.
     */
    private List<ReportSurveyVO> listData;
    private ReportSurveyVO rateData;
    /**
     * These are copied from the activity only in initData and then sent with every request, while
     * the table header and summary title re-read the activity's ids each time they are built.
     */
    private String deptId = "";
    private String wardId = "";

    /**
     * Values 1 to 5 match tv_guide1 to tv_guide5; the default of 1 matches the first tab.
     */
    private int dateType = 1;

    @Override
    public View initView(LayoutInflater inflater) {
        // The root view is kept across calls, so views are found and listeners attached only once,
        // even if the view is requested again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_all_survey, null);
            initViews();
        }
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These must be read after onAttach has set activity; the request below uses these copies.
        deptId = activity.getDeptId();
        wardId = activity.getWardId();
        getSurveyData();
    }

    private void initViews() {
        tvGuide1 = (TextView) rootView.findViewById(R.id.tv_guide1);
        tvGuide2 = (TextView) rootView.findViewById(R.id.tv_guide2);
        tvGuide3 = (TextView) rootView.findViewById(R.id.tv_guide3);
        tvGuide4 = (TextView) rootView.findViewById(R.id.tv_guide4);
        tvGuide5 = (TextView) rootView.findViewById(R.id.tv_guide5);
        tvNoDataHint = (TextView) rootView.findViewById(R.id.tv_no_data_hint);
        cpb0 = (CircleProgressBar) rootView.findViewById(R.id.cpb0);
        cpb1 = (CircleProgressBar) rootView.findViewById(R.id.cpb1);
        tvSummaryData0 = (TextView) rootView.findViewById(R.id.tv_summary_data0);
        tvSummaryData1 = (TextView) rootView.findViewById(R.id.tv_summary_data1);
        tvRate0 = (TextView) rootView.findViewById(R.id.tv_rate0);
        tvRate1 = (TextView) rootView.findViewById(R.id.tv_rate1);
        hsvTitle = (HorizontalScrollView) rootView.findViewById(R.id.hsv_title);
        vhtvData = (VHTableView) rootView.findViewById(R.id.vhtv_data);
        llBottomNoData = (LinearLayout) rootView.findViewById(R.id.ll_bottom_no_data);
        tvIndicatorSummary = (TextView) rootView.findViewById(R.id.tv_indicator_summary);
        tvIndex0 = (TextView) rootView.findViewById(R.id.tv_index0);
        tvIndex1 = (TextView) rootView.findViewById(R.id.tv_index1);
        tvYdl = (TextView) rootView.findViewById(R.id.tv_ydl);
        tvTsl = (TextView) rootView.findViewById(R.id.tv_tsl);
        tvYdrs = (TextView) rootView.findViewById(R.id.tv_ydrs);
        tvZyhzs = (TextView) rootView.findViewById(R.id.tv_zyhzs);

        // The no-data hint text is fixed here; it tells the user there is no data.
        tvNoDataHint.setText("暂无数据");
        tvGuide1.setOnClickListener(this);
        tvGuide2.setOnClickListener(this);
        tvGuide3.setOnClickListener(this);
        tvGuide4.setOnClickListener(this);
        tvGuide5.setOnClickListener(this);

        // Long presses on the indicator labels only open the explanatory popups in onLongClick and
        // never trigger a reload.
        tvIndex0.setOnLongClickListener(this);
        tvIndex1.setOnLongClickListener(this);
        tvYdl.setOnLongClickListener(this);
        tvTsl.setOnLongClickListener(this);
        tvYdrs.setOnLongClickListener(this);
        tvZyhzs.setOnLongClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        activity = (HsptDataReportActivity) context;
    }

    private void getSurveyData() {
        // The loading indicator shown here is dismissed first thing in both callbacks, so it
        // closes on success, on a server-reported failure, and on a transport failure.
        activity.showLoading2("");

        // The request carries the cached hospital id, the department and ward ids (either may be
        // empty), and dateType as a string, for example dateType=3 after the third tab is tapped.
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("deptId", deptId);
        params.put("wardId", wardId);
        params.put("dateType", String.valueOf(dateType));
        HttpUtil.sendGetRequest(activity, GET_ALL_SURVEY_LIST_URL, params, false, new
                HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String errorMsg) {
                        activity.dismissProgressDialog();
                        activity.showToast("概况列表获取失败");
                        // On a transport failure the table is hidden and the no-data panel shown,
                        // so stale rows from an earlier date range are not left on screen.
                        llBottomNoData.setVisibility(View.VISIBLE);
                        vhtvData.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        activity.dismissProgressDialog();
                        if (result.isSuccess()) {
                            llBottomNoData.setVisibility(View.GONE);
                            vhtvData.setVisibility(View.VISIBLE);
                            // The per-unit rows come from the "list" array in the response, and
                            // the overall totals come from the response object itself, read as a
                            // second ReportSurveyVO.
                            listData = result.toArray(ReportSurveyVO.class, "list");
                            rateData = result.toObject(ReportSurveyVO.class);
                            // The title is chosen before the figures are written, using the
                            // activity's current department and ward selection.
                            setViewDependOnLevel();
                            // The rates are fractions scaled to whole percents and truncated, so a
                            // read rate of 0.507 sets the circle to 50.
                            cpb0.setProgress((int) (rateData.getReadRate() * 100.0));
                            cpb1.setProgress((int) (rateData.getMissionRate() * 100.0));
                            tvSummaryData0.setText(StringUtils.formatPercentage(0, rateData.getReadRate()));
                            tvSummaryData1.setText(StringUtils.formatPercentage(0, rateData
                                    .getMissionRate()));
                            // Each count line shows done over total, for example "500 / 1,000" for
                            // read amount over push amount; the second line shows mission amount
                            // over inpatient amount.
                            tvRate0.setText(StringUtils.formatAddComma(rateData.getReadAmount())
                                    + " / " + StringUtils.formatAddComma(rateData.getPushAmount()));
                            tvRate1.setText(StringUtils.formatAddComma(rateData.getMissionAmount())
                                    + " / " + StringUtils.formatAddComma(rateData
                                    .getInpatientAmount()));
                            // The table is rebuilt last, and it also decides the final visibility
                            // of the table and the no-data panel.
                            populateVHTable();
                        } else {
                            llBottomNoData.setVisibility(View.VISIBLE);
                            vhtvData.setVisibility(View.GONE);
                            // When the server reports failure, its own error message is shown
                            // instead of a fixed one.
                            activity.showToast(result.getErrMsg());
                        }
                    }
                });
    }

    private void populateVHTable() {
        ArrayList<String> titleData = new ArrayList<>();
        // The first column header follows the same department, ward, nurse hierarchy as the row
        // names below; its trailing spaces pad the header text.
        if (BaseUtil.isEmpty(activity.getDeptId())) {
            titleData.add("科室名称      ");
        } else {
            if (BaseUtil.isEmpty(activity.getWardId())) {
                titleData.add("病区名称      ");
            } else {
                titleData.add("护士姓名      ");
            }
        }
        // The headers after the first are push amount, read amount, inpatient count, and
        // new-patient count, in the same order as each row's cells.
        titleData.add("推送量    ");
        titleData.add("阅读量    ");
        titleData.add("住院患者数");
        titleData.add("新增患者数");
        ArrayList<ArrayList<String>> contentData = new ArrayList<>();
        // Each row holds exactly five strings, one per header, with the counts comma-formatted.
        for (ReportSurveyVO vo : listData) {
            ArrayList<String> contentRowData = new ArrayList<>();
            if (BaseUtil.isEmpty(activity.getDeptId())) {
                contentRowData.add(vo.getDeptName());
            } else {
                if (BaseUtil.isEmpty(activity.getWardId())) {
                    contentRowData.add(vo.getWardName());
                } else {
                    contentRowData.add(vo.getNurseName());
                }
            }
            contentRowData.add(StringUtils.formatAddComma(vo.getPushAmount()));
            contentRowData.add(StringUtils.formatAddComma(vo.getReadAmount()));
            contentRowData.add(StringUtils.formatAddComma(vo.getInpatientAmount()));
            contentRowData.add(StringUtils.formatAddComma(vo.getNewPatientAmount()));
            contentData.add(contentRowData);
        }

        // A new adapter is built on every successful load and gets this fragment as well as the
        // activity.
        adapter = new AllSurveyVHTableAdapter(activity, this, titleData, contentData);
        vhtvData.setAdapter(adapter);
        // An empty result list shows the no-data panel instead of the table, even though the
        // request itself succeeded.
        if (BaseUtil.isEmpty(contentData)) {
            llBottomNoData.setVisibility(View.VISIBLE);
            vhtvData.setVisibility(View.GONE);
        } else {
            llBottomNoData.setVisibility(View.GONE);
            vhtvData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the summary title to whole-hospital, department, or ward data, depending on which ids
     * the activity currently holds.
     */
    private void setViewDependOnLevel() {
        if (BaseUtil.isEmpty(activity.getDeptId())) {
            tvIndicatorSummary.setText("全院数据概况");
        } else {
            if (BaseUtil.isEmpty(activity.getWardId())) {
                tvIndicatorSummary.setText("科室数据概况");
            } else {
                tvIndicatorSummary.setText("病区数据概况");
            }
        }
    }

    /**
     * Returns the rows from the last successful load, or null if none has succeeded yet.
     */
    public List<ReportSurveyVO> getListData() {
        return listData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each tab stores its dateType, marks itself with the darker text color and a "click"
     * background while the other four get the unselected ones, and then reloads. The first and
     * last tabs use left-rounded and right-rounded backgrounds, and the middle three use centre
     * backgrounds.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_guide1:
                dateType = 1;
                tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuide2.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide3.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide4.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide5.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide1.setBackgroundResource(R.drawable.left_corners_report_click);
                tvGuide2.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide3.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide4.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide5.setBackgroundResource(R.drawable.right_corners_report_unclick);
                getSurveyData();
                break;
            case R.id.tv_guide2:
                dateType = 2;
                tvGuide1.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide2.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuide3.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide4.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide5.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide1.setBackgroundResource(R.drawable.left_corners_report_unclick);
                tvGuide2.setBackgroundResource(R.drawable.center_report_click);
                tvGuide3.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide4.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide5.setBackgroundResource(R.drawable.right_corners_report_unclick);
                getSurveyData();
                break;
            case R.id.tv_guide3:
                dateType = 3;
                tvGuide1.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide2.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide3.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuide4.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide5.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide1.setBackgroundResource(R.drawable.left_corners_report_unclick);
                tvGuide2.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide3.setBackgroundResource(R.drawable.center_report_click);
                tvGuide4.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide5.setBackgroundResource(R.drawable.right_corners_report_unclick);
                getSurveyData();
                break;
            case R.id.tv_guide4:
                dateType = 4;
                tvGuide1.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide2.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide3.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide4.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuide5.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide1.setBackgroundResource(R.drawable.left_corners_report_unclick);
                tvGuide2.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide3.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide4.setBackgroundResource(R.drawable.center_report_click);
                tvGuide5.setBackgroundResource(R.drawable.right_corners_report_unclick);
                getSurveyData();
                break;
            case R.id.tv_guide5:
                dateType = 5;
                tvGuide1.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide2.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide3.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide4.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide5.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuide1.setBackgroundResource(R.drawable.left_corners_report_unclick);
                tvGuide2.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide3.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide4.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide5.setBackgroundResource(R.drawable.right_corners_report_click);
                getSurveyData();
                break;
        }
    }

    /**
     * Each indicator label opens a popup titled with the indicator name. The popup gives its
     * definition, such as read rate equals read amount over push amount, with a worked example of
     * 500/1000 = 50%.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tv_index0:
                activity.showIndexPopup("阅读率", "选择时间段内，阅读量/推送量=阅读率\n" +
                        "比如：昨日某医院总计推送1000次，截止到昨日23：59推送的课程已被患者阅读500次，可计算出昨日阅读率为500/1000=50%");
                break;
            case R.id.tv_ydl:
                activity.showIndexPopup("阅读量", "选择时间段内，护士推送的课程多少已被患者阅读，只要打开即视为已读，同一患者多次阅读同篇课程算1次阅读量。");
                break;
            case R.id.tv_tsl:
                activity.showIndexPopup("推送量", "选择时间段内，护士向患者推送了多少次");
                break;
            case R.id.tv_index1:
                // The coverage explanation divides the number of readers by the number of
                // inpatients, not by the number of pushed patients; its example uses 500 readers
                // of 1000 inpatients.
                activity.showIndexPopup("覆盖率", "选择时间段内，" +
                        "阅读人数/住院患者数=覆盖率\n" +
                        "举例：昨日某医院总计住院患者1000人，截止到昨日23：59，其中推送了600人，有500人已阅读课程，可计算出昨日覆盖率为500/1000=50%");
                break;
            case R.id.tv_ydrs:
                activity.showIndexPopup("阅读人数", "选择时间段内，" +
                        "有阅读行为的患者数");
                break;
            case R.id.tv_zyhzs:
                activity.showIndexPopup("住院患者数", "选择时间段内，" +
                        "目前在院患者数加上此时间段内出院的患者数");
                break;
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

}
