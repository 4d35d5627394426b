/*
 * Loads one nurse's personal totals and shows the push count, the read count and a read rate
 * computed from them. The request starts from initView, which onCreateView calls after inflating,
 * so each view creation sends a new request. The host activity, cast in onCreate, shows and
 * dismisses the loading dialog around it.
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

import java.text.NumberFormat;
import java.util.Map;

/**
 * 阅读率
 *
 */
public class MyDataReportTitleFragment1 extends BaseFragment {

    /**
     * Endpoint for the nurse's personal data; getData sends nurseId and hospitalId to it.
     */
    private String GET_PERSONAL_DATA = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/class/data/"
            + "v2.2.3.0" + "/getNursePersonalData";
    private MyDataReportActivity activity;
    private View rootView;
    //个人阅读率
    private TextView tvReadingRate;
    //推送量
    private TextView tvPushQuantity;
    //阅读量
    private TextView tvReadingQuantity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment assumes MyDataReportActivity as its host; getData uses this field for
        // dialogs and toasts.
        activity = (MyDataReportActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, but initView still runs on each call, binding the text
        // views and sending another request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_data_report_title1, null);
        }
        initView();
        return rootView;

    }

    private void initView() {
        tvReadingRate = (TextView) rootView.findViewById(R.id.tv_reading_rate);
        tvPushQuantity = (TextView) rootView.findViewById(R.id.tv_push_quantity);
        tvReadingQuantity = (TextView) rootView.findViewById(R.id.tv_reading_quantity);
        getData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 获取统计数据
     */
    public void getData() {
        activity.showLoadingDiag("正在加载");
        // The nurse id comes from the static MyDataReportActivity.NURSE_ID, read when the request
        // is built. ImmutableMap.of rejects null values, so both ids must be non-null here.
        Map<String, String> params = ImmutableMap.of("nurseId", MyDataReportActivity.NURSE_ID,
                "hospitalId", CacheUtil.getHospitalId());

        HttpUtil.sendGetRequest(activity, GET_PERSONAL_DATA, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                activity.dismissProgressDialog();
                activity.showToast(msg);

            }

            @Override
            public void onSucceed(BaseResult t) {
                activity.dismissProgressDialog();
                if (t.isSuccess()) {
                    ReportNursePersonalDataVO results = t.toObject(ReportNursePersonalDataVO.class);
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    // 设置精确到小数点后2位
                    numberFormat.setMaximumFractionDigits(2);
                    String result = "";
                    // Either count being zero yields "0" without dividing, so a zero push count
                    // never produces an infinite or NaN rate.
                    if (results.getClassReadNum() == 0 || results.getClassSendNum() == 0) {
                        result = "0";
                    } else {
                        // Float division keeps the fraction before scaling. Example: 1 read of 3
                        // pushes gives 33.333…, which formats to "33.33" with at most 2 fraction
                        // digits; 500 of 1000 gives "50".
                        result = numberFormat.format((float) results.getClassReadNum()
                                / (float) results.getClassSendNum()
                                * 100);
                    }
                    // The percent sign is appended here, because the formatter outputs a plain
                    // number.
                    tvReadingRate.setText(result + "%");
                    tvPushQuantity.setText(String.valueOf(results.getClassSendNum()));
                    tvReadingQuantity.setText(String.valueOf(results.getClassReadNum()));
                } else {
                    activity.showToast(t.getErrMsg());
                }
            }
        });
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
