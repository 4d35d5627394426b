/*
 * Shows a hospital reading-rate report with a drill-down from hospital to department to ward to
 * nurse, plus a five-tab period selector. The host HsptDataReportActivity holds the current
 * department and ward ids. Whether they are empty decides the level, both for the request getData
 * sends and for the labels setView writes. Tapping a tab changes dateType and reloads at the same
 * level. Tapping a row stores that row's id in the activity and reloads one level down, or, at
 * ward level, opens MyDataReportActivity for the tapped nurse.
 */
package com.evnotra.ynnb.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.education_course.fragment.BaseFragment;
import com.evnotra.ynnb.report.activity.HsptDataReportActivity;
import com.evnotra.ynnb.report.activity.MyDataReportActivity;
import com.evnotra.ynnb.report.adapter.ReadingRateAdapter;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ReportReadingRateVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 阅读率
 *
 */
public class HsptReadingRateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Period tabs; onClick highlights exactly one of them and maps them, in this order, to
     * dateType 1 to 5.
     */
    private TextView tvGuideYesterday;//昨日
    private TextView tvGuideWeek;//本周
    private TextView tvGuideMonth;//本月
    private TextView tvGuideQuarter;//季度
    private TextView tvGuideYear;//年
    private View rootView;
    private ListView lvReadingRate;
    private TextView tvReadRate;
    private TextView tvDateType;
    private TextView tvReadRateType;
    private TextView tvRankType;
    private TextView tvHeadName;
    private TextView tvPushNumber;
    private TextView tvReadNumber;
    private LinearLayout llLayoutEmpty;//空布局
    private TextView tvPrompt;//界面提示性文字


    /**
     * List endpoint that getData requests; its reply carries both the overall rate and the per-row
     * list that setView and the row click handler use.
     */
    private String GET_READING_RATE_DATA_LIST =
            Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/appReadRate/"
                    + "v2.2.3.0" + "/readRateList";
    private String GET_READING_RATE_DATA =
            Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/appReadRate/"
                    + "v2.2.3.0" + "/readRate";


    /**
     * Period code sent as the dateType parameter, as set in onClick: 1 yesterday, 2 this week, 3
     * this month, 4 this quarter, 5 this year. It starts at 1 to match the yesterday tab.
     */
    private int dateType = 1;
    private String dateString = "截止昨日数据";
    /**
     * Set in onAttach, so every method that uses it must run after attachment. It also carries the
     * drill-down state: department and ward id and name.
     */
    private HsptDataReportActivity activity;
    private ReadingRateAdapter readingRateAdapter;
    /**
     * Last successfully parsed report. The row click handler indexes its list by the tapped
     * position, so it must match the adapter shown. It is null while a drill-down reload is in
     * flight, so taps in that window do nothing.
     */
    private ReportReadingRateVO reportReadingRateVO;

    @Override
    public View initView(LayoutInflater inflater) {
        // The inflated view is kept across calls, so later calls reuse the same widgets; findView
        // below looks them up and binds their listeners again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hspt_reading_rate, null);
        }
        findView();
        return rootView;
    }


    private void findView() {
        tvGuideYesterday = (TextView) rootView.findViewById(R.id.tv_guide_yesterday);
        tvGuideWeek = (TextView) rootView.findViewById(R.id.tv_guide_week);
        tvGuideMonth = (TextView) rootView.findViewById(R.id.tv_guide_month);
        tvGuideQuarter = (TextView) rootView.findViewById(R.id.tv_guide_quarter);
        tvGuideYear = (TextView) rootView.findViewById(R.id.tv_guide_year);
        tvGuideYesterday.setOnClickListener(this);
        tvGuideWeek.setOnClickListener(this);
        tvGuideMonth.setOnClickListener(this);
        tvGuideQuarter.setOnClickListener(this);
        tvGuideYear.setOnClickListener(this);

        llLayoutEmpty = (LinearLayout) rootView.findViewById(R.id.ll_layout_empty);

        tvDateType = (TextView) rootView.findViewById(R.id.tv_date_type);
        tvReadRate = (TextView) rootView.findViewById(R.id.tv_read_rate);
        tvReadRateType = (TextView) rootView.findViewById(R.id.tv_read_rate_type);
        tvRankType = (TextView) rootView.findViewById(R.id.tv_rank_type);
        tvHeadName = (TextView) rootView.findViewById(R.id.tv_head_name);
        lvReadingRate = (ListView) rootView.findViewById(R.id.lv_reading_rate);
        // The level is read from the activity: no department id means the rows are departments, a
        // department id without a ward id means the rows are wards, and both set means the rows
        // are nurses.
        lvReadingRate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (reportReadingRateVO != null) {
                    // Example: at hospital level, the tapped department's name and id go into the
                    // activity and the old report is dropped. getData then reloads with that
                    // department id, the still-empty ward id and the same dateType.
                    if (BaseUtil.isEmpty(activity.getDeptId())) {
                        activity.setDeptName(reportReadingRateVO.getReadRateList().get(position).getDeptName());
                        activity.setDeptId(String.valueOf(reportReadingRateVO.getReadRateList().get(position).getDeptId()));
                        reportReadingRateVO = null;
                        getData(activity.getDeptId(), activity.getWardId(), dateType);
                    } else {
                        if (BaseUtil.isEmpty(activity.getWardId())) {
                            activity.setWardName(reportReadingRateVO.getReadRateList().get(position).getWardName());
                            activity.setWardId(String.valueOf(reportReadingRateVO.getReadRateList().get(position).getWardId()));
                            // Once a ward is chosen, the activity's compound title layout is
                            // hidden before the ward-level reload.
                            activity.getCompoundTitleLayout().setVisibility(View.GONE);
                            reportReadingRateVO = null;
                            getData(activity.getDeptId(), activity.getWardId(), dateType);
                        } else {
                            //跳转到第三级界面
                            Bundle bundle = new Bundle();
                            bundle.putString("nurseId", String.valueOf(reportReadingRateVO.getReadRateList().get(position).getNurseId()));
                            bundle.putString("nurseName", reportReadingRateVO.getReadRateList().get(position).getNurseName());
                            bundle.putInt("position", 1);
                            TransitionUtil.startActivity(activity, MyDataReportActivity.class, bundle);
                        }
                    }
                }
            }
        });

        tvPushNumber = (TextView) rootView.findViewById(R.id.tv_push_number);
        tvReadNumber = (TextView) rootView.findViewById(R.id.tv_read_number);
        tvPrompt = (TextView) rootView.findViewById(R.id.tv_read_rate_prompt);
        longClickSet();
    }


    /**
     * 长按点击事件
     */
    private void longClickSet() {
        // Long presses on the rate and on the two counts show an explanation popup from the
        // activity. Returning true consumes the event, so no normal click follows.
        tvReadRate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showIndexPopup("阅读率", "选择时间段内，阅读量/推送量=阅读率\n比如：昨日某医院总计推送1000次，截止到昨日23：59推送的课程已被患者阅读500次，可计算出昨日阅读率为500/1000=50%");
                return true;
            }
        });

        tvPushNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showIndexPopup("推送量", "选择时间段内，护士向患者推送了多少次");
                return true;
            }
        });

        tvReadNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showIndexPopup("阅读量", "选择时间段内，护士推送的课程多少已被患者阅读，只要打开即视为已读，同一患者多次阅读同篇课程算1次阅读量。");
                return true;
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not HsptDataReportActivity; every request and
        // drill-down relies on this cast.
        activity = (HsptDataReportActivity) context;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load uses whatever department and ward the activity already holds, with
        // dateType at its current value (1 on a new instance).
        getData(activity.getDeptId(), activity.getWardId(), dateType);
    }

    private void getData(String deptId, String wardId, int dateType) {
        // A loading indicator is shown before the request and both callbacks dismiss it, so any
        // new exit path from the callback must dismiss it too.
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CacheUtil.getHospitalId());
        // Department and ward ids are sent as the activity holds them, even when empty, so the
        // request follows the same drill-down state that setView reads for its labels.
        params.put("deptId", deptId);
        params.put("wardId", wardId);
        params.put("dateType", String.valueOf(dateType));
        HttpUtil.sendGetRequest(activity, GET_READING_RATE_DATA_LIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                // On a transport failure only the message is toasted; the previous figures, labels
                // and list stay on screen.
                activity.dismissProgressDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult t) {
                activity.dismissProgressDialog();
                if (t.isSuccess()) {
                    // The field is replaced only on success with a non-null result. A failed
                    // tab reload keeps the old rows, so taps still act on the list already shown;
                    // a drill-down tap clears them first, so rows of the previous level are not used.
                    reportReadingRateVO = t.toObject(ReportReadingRateVO.class);
                    if (reportReadingRateVO != null) {
                        setView(reportReadingRateVO);
                    }
                } else {
                    // The error text from the reply is shown, and the views and
                    // reportReadingRateVO keep their previous data.
                    activity.showToast(t.getErrMsg());
                }
            }
        });
    }

    private void setView(final ReportReadingRateVO reportReadingRateVO) {
        // Headline overall rate for the current level and period; the long press on this view
        // explains it as reads divided by pushes.
        tvReadRate.setText(StringUtils.formatPercentage(2, reportReadingRateVO.getReadRate()));

        // Labels follow the same level test as the row click handler. Hospital level ranks
        // departments and hides the prompt, department level ranks wards, and ward level ranks
        // nurses; the prompt is shown at both lower levels.
        if (BaseUtil.isEmpty(activity.getDeptId())) {
            tvReadRateType.setText("全院阅读率");
            tvRankType.setText("科室阅读率排行");
            tvHeadName.setText("科室名称");
            tvPrompt.setVisibility(View.GONE);
        } else {
            if (BaseUtil.isEmpty(activity.getWardId())) {
                tvReadRateType.setText("全科阅读率");
                tvRankType.setText("病区阅读率排行");
                tvHeadName.setText("病区名称");
                tvPrompt.setVisibility(View.VISIBLE);
            } else {
                tvReadRateType.setText("全病区阅读率");
                tvRankType.setText("护士阅读率排行");
                tvHeadName.setText("护士名称");
                tvPrompt.setVisibility(View.VISIBLE);
            }
        }

        // An empty list shows the empty layout instead of the list. A non-empty one gets a new
        // adapter over the reply's rows, so adapter positions equal indexes into
        // reportReadingRateVO's list.
        if (reportReadingRateVO.getReadRateList().size() > 0) {
            llLayoutEmpty.setVisibility(View.GONE);
            lvReadingRate.setVisibility(View.VISIBLE);
            readingRateAdapter = new ReadingRateAdapter(activity, reportReadingRateVO.getReadRateList());
            lvReadingRate.setAdapter(readingRateAdapter);
        } else {
            llLayoutEmpty.setVisibility(View.VISIBLE);
            lvReadingRate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every case follows one pattern. It stores the period label and code, gives the chosen
        // tab the tv_report_gray text and its click background, resets the other four to graya5
        // and their unclick backgrounds, then reloads at the current level. The end tabs use left
        // and right corner drawables; the middle ones use center drawables.
        switch (v.getId()) {
            case R.id.tv_guide_yesterday:
                dateString = "截止昨日数据";
                dateType = 1;

                tvGuideYesterday.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuideWeek.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideMonth.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideQuarter.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideYear.setTextColor(getResources().getColor(R.color.graya5));

                tvGuideYesterday.setBackgroundResource(R.drawable.left_corners_report_click);
                tvGuideWeek.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuideMonth.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuideQuarter.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuideYear.setBackgroundResource(R.drawable.right_corners_report_unclick);
                // Reloads without clearing reportReadingRateVO, so the shown rows stay tappable
                // while the request runs.
                getData(activity.getDeptId(), activity.getWardId(), dateType);// 加载数据动画
                break;
            case R.id.tv_guide_week:
                dateString = "截止本周数据";
                dateType = 2;

                tvGuideYesterday.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideWeek.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuideMonth.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideQuarter.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideYear.setTextColor(getResources().getColor(R.color.graya5));

                tvGuideYesterday.setBackgroundResource(R.drawable.left_corners_report_unclick);
                tvGuideWeek.setBackgroundResource(R.drawable.center_report_click);
                tvGuideMonth.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuideQuarter.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuideYear.setBackgroundResource(R.drawable.right_corners_report_unclick);
                getData(activity.getDeptId(), activity.getWardId(), dateType);// 加载数据动画
                break;
            case R.id.tv_guide_month:
                dateString = "截止本月数据";
                dateType = 3;

                tvGuideYesterday.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideWeek.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideMonth.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuideQuarter.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideYear.setTextColor(getResources().getColor(R.color.graya5));

                tvGuideYesterday.setBackgroundResource(R.drawable.left_corners_report_unclick);
                tvGuideWeek.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuideMonth.setBackgroundResource(R.drawable.center_report_click);
                tvGuideQuarter.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuideYear.setBackgroundResource(R.drawable.right_corners_report_unclick);
                getData(activity.getDeptId(), activity.getWardId(), dateType);// 加载数据动画
                break;
            case R.id.tv_guide_quarter:
                dateString = "截止本季度数据";
                dateType = 4;

                tvGuideYesterday.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideWeek.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideMonth.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideQuarter.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuideYear.setTextColor(getResources().getColor(R.color.graya5));

                tvGuideYesterday.setBackgroundResource(R.drawable.left_corners_report_unclick);
                tvGuideWeek.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuideMonth.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuideQuarter.setBackgroundResource(R.drawable.center_report_click);
                tvGuideYear.setBackgroundResource(R.drawable.right_corners_report_unclick);
                getData(activity.getDeptId(), activity.getWardId(), dateType);// 加载数据动画
                break;
            case R.id.tv_guide_year:
                dateString = "截止今年数据";
                dateType = 5;

                tvGuideYesterday.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideWeek.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideMonth.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideQuarter.setTextColor(getResources().getColor(R.color.graya5));
                tvGuideYear.setTextColor(getResources().getColor(R.color.tv_report_gray));

                tvGuideYesterday.setBackgroundResource(R.drawable.left_corners_report_unclick);
                tvGuideWeek.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuideMonth.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuideQuarter.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuideYear.setBackgroundResource(R.drawable.right_corners_report_click);
                getData(activity.getDeptId(), activity.getWardId(), dateType);// 加载数据动画
                break;
        }
    }
}
