/*
 * Shows two totals for one nurse, the number of items pushed to patients and the number read,
 * fetched from the personal-data statistics endpoint. The host MyDataReportActivity supplies the
 * loading dialog, the toasts and the static NURSE_ID, and CacheUtil supplies the hospital id. Each
 * view creation runs initView, which binds the two text views and calls getData, and the request
 * callback then fills the views in.
 */
package com.evnotra.ynnb.report.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.fragment.BaseFragment;
import com.evnotra.ynnb.report.activity.MyDataReportActivity;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ReportNursePersonalDataVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.Map;

public class MyDataReportTitleFragment2 extends BaseFragment {
    private View rootView;
    private TextView tvNumberOfPush, tvReadingNumber;

    /**
     * Set in onCreate by casting the host, so this fragment must live in a MyDataReportActivity,
     * and any other host throws ClassCastException there.
     */
    private MyDataReportActivity activity;

    private String GET_PERSONAL_DATA = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/class/data/v2.2.3.0/getNursePersonalData";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MyDataReportActivity) getActivity();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens once and the view is reused. initView still runs on every
        // onCreateView, so each view creation re-binds the text views and sends a new request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_data_report_title2, null);
        }
        initView();
        return rootView;
    }

    private void initView() {
        tvNumberOfPush = (TextView) rootView.findViewById(R.id.tv_number_of_push);
        tvReadingNumber = (TextView) rootView.findViewById(R.id.tv_reading_number);

        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {
        activity.showLoadingDiag("正在加载");

        // ImmutableMap.of throws NullPointerException on a null value, so a missing nurse id or
        // hospital id fails here before any request is sent.
        Map<String, String> params = ImmutableMap.of(
                "nurseId", MyDataReportActivity.NURSE_ID,
                "hospitalId", CacheUtil.getHospitalId()
        );

        HttpUtil.sendGetRequest(activity, GET_PERSONAL_DATA, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // The dialog is dismissed first on both paths, so neither a failed request nor a
                // rejected result leaves it on screen.
                activity.dismissProgressDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    ReportNursePersonalDataVO results = result.toObject(ReportNursePersonalDataVO.class);
                    // If the counts are ints, String.valueOf matters here, because setText(int)
                    // would treat the number as a string resource id.
                    tvNumberOfPush.setText(String.valueOf(results.getPatientSendNum()));
                    tvReadingNumber.setText(String.valueOf(results.getPatientReadNum()));
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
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
    public void onDestroy() {
        super.onDestroy();
    }
}
