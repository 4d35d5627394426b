/*
 * Shows the leave-department summary for one training record. setUpUI reads the record id and
 * department name from the bundle. initView binds every text view and then fetches the report by
 * id, and initData writes the report into those views. Each count gets the suffix 次 and each score
 * the suffix 分. A zero value is shown as plain 0 in color_a5, and any other value appears as
 * returned, in color_3. The self-summary row shows only when the report has text. The report is
 * fetched once per setUpUI, and a failure only shows a toast.
 */
package com.evnotra.ynnb.training.standard;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.GraduateReportRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 出科小结
 */
public class AfterDepartmentSummaryActivity extends BaseActivity {

    private View rootView;
    /**
     * Shown as the header text; it falls back to "科室名" when the bundle has no "departName".
     */
    private String departName;
    /**
     * Record id from the bundle key "id", 0 when absent; it is the request's only parameter.
     */
    private long id;
    private String GET_SUMMARY_DATA = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/read/train/plan/trainPlanStepRead/v2.5.9/trainPlan/queryGraduateReport";
    /**
     * Last parsed report; it is only passed on to initData.
     */
    private GraduateReportRespDTO graduateReportRespDTO;

    private TextView tvDeptName, tvTotalPoints, tvCasualLeaveTimes, tvLateTimes, tvComplainTimes, tvSickLeaveTimes, tvLeaveEarlyTimes, tvPraiseTimes,
            tvNurseEventTimes, tvTheoryPoints, tvOperatePoints, tvJobPoints, tvLeveDepartTheoryPoints, tvLeveDepartOperatePoints, tvLeveDepartReportPoints,
            tvLeveDepartSummary;
    private RelativeLayout rlLeveDepartSummary;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated once and reused if setUpUI runs again.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_after_dept_summary, null);
        }
        setContentView(rootView);
        // These keys must match what the launching screen puts in the bundle.
        id = getBundle().getLong("id", 0);
        departName = getBundle().getString("departName", "科室名");
        setTitle("出科小结");
        initView();
    }

    private void initView() {
        tvDeptName = (TextView) findViewById(R.id.tv_dept_name);
        tvTotalPoints = (TextView) findViewById(R.id.tv_total_points);
        tvCasualLeaveTimes = (TextView) findViewById(R.id.tv_casual_leave_times);
        tvLateTimes = (TextView) findViewById(R.id.tv_late_times);
        tvComplainTimes = (TextView) findViewById(R.id.tv_complain_times);
        tvSickLeaveTimes = (TextView) findViewById(R.id.tv_sick_leave_times);
        tvLeaveEarlyTimes = (TextView) findViewById(R.id.tv_leave_early_times);
        tvPraiseTimes = (TextView) findViewById(R.id.tv_praise_times);
        tvNurseEventTimes = (TextView) findViewById(R.id.tv_nurse_event_times);
        tvTheoryPoints = (TextView) findViewById(R.id.tv_theory_points);
        tvOperatePoints = (TextView) findViewById(R.id.tv_operate_points);
        tvJobPoints = (TextView) findViewById(R.id.tv_job_points);
        tvLeveDepartTheoryPoints = (TextView) findViewById(R.id.tv_leve_depart_theory_points);
        tvLeveDepartOperatePoints = (TextView) findViewById(R.id.tv_leve_depart_operate_points);
        tvLeveDepartReportPoints = (TextView) findViewById(R.id.tv_leve_depart_report_points);
        rlLeveDepartSummary = (RelativeLayout) findViewById(R.id.rl_leve_depart_summary);
        tvLeveDepartSummary = (TextView) findViewById(R.id.tv_leve_depart_summary);
        // The request starts only after every view is bound, because its callback writes straight
        // into them.
        getAssessmentData();
    }

    private void getAssessmentData() {
        // Paired with dismissProgressDialog in both callbacks, so the loader closes on success, on
        // server error and on network failure.
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        HttpUtil.sendGetRequest(this, GET_SUMMARY_DATA, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                // No retry: the views keep their layout defaults and the user must reopen the
                // screen.
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // Parses the whole payload as one object; a null result only shows a toast and
                    // leaves the views untouched.
                    graduateReportRespDTO = result.toObject(GraduateReportRespDTO.class);
                    if (graduateReportRespDTO != null) {
                        initData(graduateReportRespDTO);
                    } else {
                        showToast("获取数据为空");
                    }
                } else {
                    showToast(result.getErrMsg());
                }

            }
        });
    }

    /**
     * Every count and score below follows the same rule: zero is written as the integer 0 in
     * color_a5, anything else is concatenated as returned in color_3.
     */
    private void initData(GraduateReportRespDTO respDTO) {
        tvDeptName.setText(departName);
        // No zero case here; the score is concatenated as is, so 85.5 shows as "总成绩：85.5".
        tvTotalPoints.setText("总成绩：" + respDTO.getTotalScore());
        // Writing the literal 0 gives "0次" whatever numeric type the getter returns, while the
        // other branch prints its value as returned.
        if (respDTO.getAccidentAbsent() == 0d) {
            tvCasualLeaveTimes.setText(0 + "次");
            tvCasualLeaveTimes.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvCasualLeaveTimes.setText((respDTO.getAccidentAbsent() + "次"));
            tvCasualLeaveTimes.setTextColor(getResources().getColor(R.color.color_3));
        }
        // Late, complaint, early-leave, praise and adverse-event counts are compared with a long
        // zero; the display rule is the same.
        if (respDTO.getLate() == 0l) {
            tvLateTimes.setText(0 + "次");
            tvLateTimes.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvLateTimes.setText((respDTO.getLate() + "次"));
            tvLateTimes.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (respDTO.getComplaint() == 0l) {
            tvComplainTimes.setText(0 + "次");
            tvComplainTimes.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvComplainTimes.setText((respDTO.getComplaint() + "次"));
            tvComplainTimes.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (respDTO.getIllnessAbsent() == 0d) {
            tvSickLeaveTimes.setText(0 + "次");
            tvSickLeaveTimes.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvSickLeaveTimes.setText((respDTO.getIllnessAbsent() + "次"));
            tvSickLeaveTimes.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (respDTO.getLeaveEarly() == 0l) {
            tvLeaveEarlyTimes.setText(0 + "次");
            tvLeaveEarlyTimes.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvLeaveEarlyTimes.setText((respDTO.getLeaveEarly() + "次"));
            tvLeaveEarlyTimes.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (respDTO.getPraise() == 0l) {
            tvPraiseTimes.setText(0 + "次");
            tvPraiseTimes.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvPraiseTimes.setText((respDTO.getPraise() + "次"));
            tvPraiseTimes.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (respDTO.getNurseAdverseEvent() == 0l) {
            tvNurseEventTimes.setText(0 + "次");
            tvNurseEventTimes.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvNurseEventTimes.setText((respDTO.getNurseAdverseEvent() + "次"));
            tvNurseEventTimes.setTextColor(getResources().getColor(R.color.color_3));
        }
        // Scores take 分 instead of 次; a score of 92.5 shows "92.5分" in color_3, and zero shows
        // "0分" in color_a5.
        if (respDTO.getTheoryKnowledgeMonthAverageScore() == 0d) {
            tvTheoryPoints.setText(0 + "分");
            tvTheoryPoints.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvTheoryPoints.setText((respDTO.getTheoryKnowledgeMonthAverageScore() + "分"));
            tvTheoryPoints.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (respDTO.getHandleMonthAverageScore() == 0d) {
            tvOperatePoints.setText(0 + "分");
            tvOperatePoints.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvOperatePoints.setText((respDTO.getHandleMonthAverageScore() + "分"));
            tvOperatePoints.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (respDTO.getStationCompetenceScore() == 0d) {
            tvJobPoints.setText(0 + "分");
            tvJobPoints.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvJobPoints.setText((respDTO.getStationCompetenceScore() + "分"));
            tvJobPoints.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (respDTO.getGraduateTheoryScore() == 0d) {
            tvLeveDepartTheoryPoints.setText(0 + "分");
            tvLeveDepartTheoryPoints.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvLeveDepartTheoryPoints.setText((respDTO.getGraduateTheoryScore() + "分"));
            tvLeveDepartTheoryPoints.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (respDTO.getGraduateHandleScore() == 0d) {
            tvLeveDepartOperatePoints.setText(0 + "分");
            tvLeveDepartOperatePoints.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvLeveDepartOperatePoints.setText((respDTO.getGraduateHandleScore() + "分"));
            tvLeveDepartOperatePoints.setTextColor(getResources().getColor(R.color.color_3));
        }
        if (respDTO.getGraduateNurseReportScore() == 0d) {
            tvLeveDepartReportPoints.setText(0 + "分");
            tvLeveDepartReportPoints.setTextColor(getResources().getColor(R.color.color_a5));
        } else {
            tvLeveDepartReportPoints.setText((respDTO.getGraduateNurseReportScore() + "分"));
            tvLeveDepartReportPoints.setTextColor(getResources().getColor(R.color.color_3));
        }
        // Without self-summary text the whole row is hidden rather than shown empty.
        if (BaseUtil.isEmpty(respDTO.getSelfSummary())) {
            rlLeveDepartSummary.setVisibility(View.GONE);
        } else {
            rlLeveDepartSummary.setVisibility(View.VISIBLE);
            tvLeveDepartSummary.setText(respDTO.getSelfSummary());
        }
    }

}
