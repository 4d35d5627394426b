/*
 * Shows a flower ranking for the current nurse. It fetches a list of entries from the shared
 * getPersonalData endpoint, selected with stage 4, and adds a header row with this nurse's own
 * count and rank. The list, the empty-state layout and the header are built once in onCreateView
 * and kept in fields. getData then runs on every view creation, and its callback either shows the
 * empty layout or fills the header and sets a new MyDataListAdapter. The host MyDataReportActivity
 * provides the dialogs, the toasts and the static NURSE_ID and nurseName.
 */
package com.evnotra.ynnb.report.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.fragment.BaseFragment;
import com.evnotra.ynnb.report.activity.MyDataReportActivity;
import com.evnotra.ynnb.report.adapter.MyDataListAdapter;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ReportMyDataVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class MyFlowerListFragment extends BaseFragment {
    private View rootView;
    private LinearLayout llEmptyData;
    private ListView lvFlower;

    private ImageView ivRankIcon;
    private TextView tvNurseName, tvFlowerNum, tvDeptWardName;
    private View vHead;

    /**
     * Cast from the host in onCreate, so a host other than MyDataReportActivity throws
     * ClassCastException there. Every callback below uses it for the dialog and toasts.
     */
    private MyDataReportActivity activity;

    // 鲜花榜
    private String GET_FLOWER_LIST = Constants.DATA_STATISTICS_REQUEST_PREFIX
            + "/datastatistics/app/class/data/v2.2.3.0/getPersonalData";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MyDataReportActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are created only on the first call, so the ListView gets exactly one header
        // however often onCreateView runs. addHeaderView also runs before any setAdapter, which
        // older Android versions require.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_flower_list, null);

            llEmptyData = (LinearLayout) rootView.findViewById(R.id.ll_layout_empty);
            lvFlower = (ListView) rootView.findViewById(R.id.lv_flower);

            // The header is inflated without a parent and reaches the screen only through
            // addHeaderView.
            vHead = View.inflate(activity, R.layout.item_head_report, null);
            ivRankIcon = (ImageView) vHead.findViewById(R.id.iv_rank_icon);
            tvNurseName = (TextView) vHead.findViewById(R.id.tv_nurse_name);
            tvFlowerNum = (TextView) vHead.findViewById(R.id.tv_flower_num);
            tvDeptWardName = (TextView) vHead.findViewById(R.id.tv_dept_ward_name);
            // 头布局添加
            lvFlower.addHeaderView(vHead);
        }
        getData();
        return rootView;
    }

    /**
     * 获取数据
     */
    private void getData() {
        activity.showLoading2("");

        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("nurseId", MyDataReportActivity.NURSE_ID);
        // The stage value picks which ranking the endpoint returns. The sibling list fragments
        // send 1, 2 and 3 to the same URL.
        params.put("stage", "4");

        HttpUtil.sendGetRequest(activity, GET_FLOWER_LIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // A transport failure closes the dialog and toasts the message from the HTTP
                // layer.
                activity.dismissProgressDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                // A result that is not successful closes the dialog but leaves every view
                // unchanged and shows no message.
                if (result.isSuccess()) {
                    ReportMyDataVO data = result.toObject(ReportMyDataVO.class);
                    // Emptiness is checked first because the other branch reads the last element
                    // of the list.
                    if (BaseUtil.isEmpty(data.getData())) {
                        llEmptyData.setVisibility(View.VISIBLE);
                        lvFlower.setVisibility(View.GONE);
                    } else {
                        llEmptyData.setVisibility(View.GONE);
                        lvFlower.setVisibility(View.VISIBLE);
                        // The last entry's personal count acts as the cutoff. A strictly lower own
                        // count shows 未上榜, and a tie or more shows the rank. For example, with a
                        // last entry of 12, an own count of 10 gives 未上榜, while 12 gives 第5名 when
                        // getFlowerTop returns 5.
                        if (data.getMyFlowerNum() < data.getData().get(data.getData().size() - 1).getPersonalNum()) {
                            tvDeptWardName.setText("未上榜");
                        } else {
                            tvDeptWardName.setText("第" + data.getFlowerTop() + "名");
                        }
                        tvFlowerNum.setText(String.valueOf(data.getMyFlowerNum()));
                        tvNurseName.setText(MyDataReportActivity.nurseName);
                        ivRankIcon.setImageResource(R.drawable.my_default_img);

                        // A new adapter is built on every successful load, so the list always
                        // reflects the latest response.
                        MyDataListAdapter pushListAdapter = new MyDataListAdapter(activity, data.getData());
                        lvFlower.setAdapter(pushListAdapter);
                    }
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
