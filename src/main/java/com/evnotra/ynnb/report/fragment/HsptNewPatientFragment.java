/*
 * Shows a hospital report of newly admitted patients for a chosen period and lets the user drill
 * down from the whole hospital to a department, then a ward, then open one nurse's report. The
 * drill-down state (department and ward ids and names) lives on the host HsptDataReportActivity,
 * and the fragment reads it both to build request parameters and to pick headings. getData sends a
 * GET request with hospital, department, ward and dateType. On success it stores the parsed result
 * in newPatientVO and calls setView to render the total and list. Period tabs change dateType and
 * reload, and list taps either narrow the scope and reload or open the nurse screen.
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
import com.evnotra.ynnb.report.adapter.NewPatientAdapter;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ReportNewPatient;
import com.evnotra.ynnb.vo.ReportNewPatientVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 医院数据报表统计新增患者fragment
 */

public class HsptNewPatientFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated only while null, so views and listeners are wired a single time even if initView
     * runs again.
     */
    private View rootView;
    private TextView tvGuide1;
    private TextView tvGuide2;
    private TextView tvGuide3;
    private TextView tvGuide4;
    private TextView tvGuide5;
    private LinearLayout llEmptyData;
    private TextView tvNewPatientNum;
    private ListView lvNewPatient;
    private TextView tvNoDataHint;
    private TextView tvNewPatientType;
    private NewPatientAdapter newPatientAdapter;
    /**
     * Set in onAttach. It holds the department and ward selection that drives both the request and
     * the headings, so it must be set before initView or getData run.
     */
    private HsptDataReportActivity activity;
    /**
     * Latest parsed response. Row taps index into its data by list position, and it is cleared
     * before each drill-down reload so that old rows ignore taps until new data arrives.
     */
    private ReportNewPatientVO newPatientVO;
    /**
     * Endpoint path appended to the shared statistics request prefix.
     */
    private String GET_NEW_PATIENT = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/patient/v2.2.3.0/getIncreasePatient";
    /**
     * Period code sent as the dateType parameter. The default "1" matches the first tab, and tabs
     * one to five set "1" to "5".
     */
    private String dateType = "1";
    private TextView tvNewPatientPrompt;
    private TextView tvHeadName;

    /**
     * The cast throws ClassCastException if this fragment is attached to any other kind of
     * activity.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (HsptDataReportActivity) activity;
    }

    /**
     * Besides wiring the five period tabs, it sets a long-press explanation on the type label and
     * the row-tap drill-down on the list.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_patients, null);
            tvGuide1 = (TextView) rootView.findViewById(R.id.tv_guide1);
            tvGuide2 = (TextView) rootView.findViewById(R.id.tv_guide2);
            tvGuide3 = (TextView) rootView.findViewById(R.id.tv_guide3);
            tvGuide4 = (TextView) rootView.findViewById(R.id.tv_guide4);
            tvGuide5 = (TextView) rootView.findViewById(R.id.tv_guide5);
            tvGuide1.setOnClickListener(this);
            tvGuide2.setOnClickListener(this);
            tvGuide3.setOnClickListener(this);
            tvGuide4.setOnClickListener(this);
            tvGuide5.setOnClickListener(this);
            llEmptyData = (LinearLayout) rootView.findViewById(R.id.ll_empty_data);
            tvNewPatientNum = (TextView) rootView.findViewById(R.id.tv_new_patient_num);
            tvHeadName = (TextView) rootView.findViewById(R.id.tv_head_name);
            lvNewPatient = (ListView) rootView.findViewById(R.id.lv_new_patient);
            tvNoDataHint = (TextView) rootView.findViewById(R.id.tv_no_data_hint);
            tvNewPatientType = (TextView) rootView.findViewById(R.id.tv_new_patient_type);
            tvNewPatientPrompt = (TextView) rootView.findViewById(R.id.tv_new_patient_prompt);
            tvNoDataHint.setText("暂无新增患者数据");
            // Returning true consumes the long press, so no ordinary click follows it.
            tvNewPatientType.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    activity.showIndexPopup("新增患者数", "选择时间段内，新入院的患者数");
                    return true;
                }
            });
            lvNewPatient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A null value means a drill-down reload is pending, so taps on the stale rows
                    // do nothing.
                    if (newPatientVO != null) {
                        // The level comes from what the activity already holds. With no department
                        // id, rows are departments; with no ward id, rows are wards; otherwise
                        // rows are nurses. For example, with an empty department id, tapping row 2
                        // stores the name and id of data item 2 and reloads that department's
                        // wards.
                        if (BaseUtil.isEmpty(activity.getDeptId())) {
                            activity.setDeptName(((ReportNewPatient) newPatientVO.getData().get(position)).getDeptName());
                            tvNewPatientType.setText("科室新增患者");
                            activity.setDeptId(String.valueOf(((ReportNewPatient) newPatientVO.getData().get(position)).getDeptId()));
                            // Cleared before the request so the next response is the only source
                            // for row lookups.
                            newPatientVO = null;
                            getData();
                        } else if (BaseUtil.isEmpty(activity.getWardId())) {
                            activity.setWardName(((ReportNewPatient) newPatientVO.getData().get(position)).getWardName());
                            tvNewPatientType.setText("病区新增患者");
                            activity.setWardId(String.valueOf(((ReportNewPatient) newPatientVO.getData().get(position)).getWardId()));
                            // Entering ward level hides the activity's compound title layout.
                            activity.getCompoundTitleLayout().setVisibility(View.GONE);
                            newPatientVO = null;
                            getData();
                        } else {
                            // At nurse level no reload happens; the tapped nurse's id and name,
                            // plus a position value of 2, go to MyDataReportActivity.
                            Bundle bundle = new Bundle();
                            bundle.putString("nurseId", String.valueOf(((ReportNewPatient) newPatientVO.getData().get(position)).getNurseId()));
                            bundle.putString("nurseName", ((ReportNewPatient) newPatientVO.getData().get(position)).getNurseName());
                            bundle.putInt("position", 2);
                            TransitionUtil.startActivity(activity, MyDataReportActivity.class, bundle);
                        }
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * First load uses the default dateType "1" and whatever department or ward the activity
     * already holds.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    private void getData() {
        // The loading dialog shown here is dismissed in both the failure and the success callback.
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CacheUtil.getHospitalId());
        // Department and ward are sent on every request, so the server scope follows the
        // activity's current drill-down level.
        params.put("deptId", activity.getDeptId());
        params.put("wardId", activity.getWardId());
        params.put("dateType", dateType);
        HttpUtil.sendGetRequest(activity, GET_NEW_PATIENT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                activity.dismissProgressDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                // A server-reported failure shows its error text and leaves newPatientVO
                // unchanged, so after a drill-down tap it stays null and the old rows stay
                // untappable.
                if (result.isSuccess()) {
                    newPatientVO = (ReportNewPatientVO) result.toObject(ReportNewPatientVO.class);
                    // If the body cannot be converted to the report object, nothing is redrawn.
                    if (newPatientVO != null) {
                        setView(newPatientVO);
                    }
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Headings follow the same department/ward test as the row tap, so the column title always
     * names what a row stands for. The extra prompt is hidden only at hospital level.
     */
    private void setView(ReportNewPatientVO newPatientVO) {
        // The total is passed through StringUtils.formatAddComma before display.
        tvNewPatientNum.setText(StringUtils.formatAddComma(newPatientVO.getTotalNum()));
        if (BaseUtil.isEmpty(activity.getDeptId())) {
            tvNewPatientType.setText("全院新增患者");
            tvHeadName.setText("科室名称");
            tvNewPatientPrompt.setVisibility(View.GONE);
        } else if (BaseUtil.isEmpty(activity.getWardId())) {
            tvNewPatientType.setText("科室新增患者");
            tvHeadName.setText("病区名称");
            tvNewPatientPrompt.setVisibility(View.VISIBLE);
        } else {
            tvNewPatientType.setText("病区新增患者");
            tvHeadName.setText("护士姓名");
            tvNewPatientPrompt.setVisibility(View.VISIBLE);
        }
        // Missing or empty data shows the empty block and hides the list. Otherwise a new adapter
        // is built from the data and replaces the previous one.
        if (BaseUtil.isEmpty(newPatientVO.getData())) {
            llEmptyData.setVisibility(View.VISIBLE);
            lvNewPatient.setVisibility(View.GONE);
        } else {
            llEmptyData.setVisibility(View.GONE);
            lvNewPatient.setVisibility(View.VISIBLE);
            newPatientAdapter = new NewPatientAdapter(activity, newPatientVO.getData());
            lvNewPatient.setAdapter(newPatientAdapter);
        }
    }

    /**
     * Each tab case highlights its own tab with the darker colour and the "click" background and
     * greys the other four. It then sets dateType to its number and reloads. The drill-down scope
     * is kept because it lives on the activity, and newPatientVO is not cleared, so rows stay
     * tappable during the reload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guide1:
                tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuide2.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide3.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide4.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide5.setTextColor(getResources().getColor(R.color.graya5));
                // The first tab uses the left-corner drawables and the fifth the right-corner
                // ones, so the tab strip keeps rounded ends in every state.
                tvGuide1.setBackgroundResource(R.drawable.left_corners_report_click);
                tvGuide2.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide3.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide4.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide5.setBackgroundResource(R.drawable.right_corners_report_unclick);
                // First tab selects period code "1", the same as the initial default.
                dateType = "1";
                getData();
                break;
            case R.id.tv_guide2:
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
                // Second tab selects period code "2".
                dateType = "2";
                getData();
                break;
            case R.id.tv_guide3:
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
                // Third tab selects period code "3".
                dateType = "3";
                getData();
                break;
            case R.id.tv_guide4:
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
                // Fourth tab selects period code "4".
                dateType = "4";
                getData();
                break;
            case R.id.tv_guide5:
                tvGuide1.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide2.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide3.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide4.setTextColor(getResources().getColor(R.color.graya5));
                tvGuide5.setTextColor(getResources().getColor(R.color.tv_report_gray));
                tvGuide1.setBackgroundResource(R.drawable.left_corners_report_unclick);
                tvGuide2.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide3.setBackgroundResource(R.drawable.center_report_unclick);
                tvGuide4.setBackgroundResource(R.drawable.center_report_unclick);
                // The last tab takes the right-corner selected background, matching its rounded
                // end.
                tvGuide5.setBackgroundResource(R.drawable.right_corners_report_click);
                // Fifth tab selects period code "5".
                dateType = "5";
                getData();
                break;
            // Clicks from any other view are ignored; only the five tabs have this listener.
            default:
                break;
        }
    }
}
