/*
 * Shows hospital flower counts for a report screen, ranked either by nurse or by department/ward,
 * for a date range picked from five tabs. The host activity holds the drill-down scope (department
 * and ward IDs and names), and each request reads those IDs at call time, so the scope set before
 * a fetch decides what comes back. Tab clicks and the rank toggle update dateType or rankType and
 * then refetch. Both request methods store the parsed result in a field and pass it to setView,
 * which picks labels from the scope and swaps which list is visible. Clicking an office row
 * narrows the scope one level and refetches until a ward is chosen; after that, rows open a single
 * nurse's report.
 */
package com.evnotra.ynnb.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.education_course.fragment.BaseFragment;
import com.evnotra.ynnb.report.activity.HsptDataReportActivity;
import com.evnotra.ynnb.report.activity.MyDataReportActivity;
import com.evnotra.ynnb.report.adapter.NurseFlowerAdapter;
import com.evnotra.ynnb.report.adapter.OfficeFlowerAdapter;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ReportFlowerDataVO;
import com.evnotra.ynnb.vo.ReportFlowerVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * The host must be a HsptDataReportActivity, since onAttach casts the context to it and every
 * request, popup and navigation goes through that activity.
 */
public class HsptFlowerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the inflated layout; initView only inflates and binds while this is still null, so the
     * same view tree is reused if initView runs again.
     */
    private View rootView;
    /**
     * The five date-range tabs; clicking one sets dateType to a value from "1" to "5".
     */
    private TextView tvGuide1;
    private TextView tvGuide2;
    private TextView tvGuide3;
    private TextView tvGuide4;
    private TextView tvGuide5;
    private LinearLayout llEmptyData;
    private TextView tvFlowerNum;
    private TextView tvNurseGuide;
    private TextView tvOfficeGuide;
    private TextView tvHeadName;//护士姓名/科室名称
    private ListView lvFlowerNurse;
    private ListView lvFlowerOffice;
    /**
     * Set in onAttach and null before it, so none of the code below may run before the fragment is
     * attached.
     */
    private HsptDataReportActivity activity;
    //接口
    private String GET_FLOWER_DATA_BY_NURSE =
            Constants.DATA_STATISTICS_REQUEST_PREFIX
                    + "/datastatistics/appFlowerData/v2.2.3.0/flowerDataByNurse";
    /**
     * Endpoint for the department/ward ranking, which is also used once a ward is chosen; the
     * endpoint above serves the nurse ranking. Both take the same query parameters.
     */
    private String GET_FLOWER_DATA =
            Constants.DATA_STATISTICS_REQUEST_PREFIX
                    + "/datastatistics/appFlowerData/v2.2.3.0/flowerData";
    /**
     * Both adapters are rebuilt in setView on every non-empty response rather than updated in
     * place.
     */
    private NurseFlowerAdapter nurseFlowerAdapter;
    private OfficeFlowerAdapter officeFlowerAdapter;
    /**
     * Kept so item clicks can map a row position back to its entry; the adapter is built from this
     * same list, so positions line up.
     */
    private ReportFlowerVO nurseFlowerVO;//分护士的鲜花数
    /**
     * Set to null before each drill-down fetch, so the null check in the click handler ignores
     * clicks made while the new data loads.
     */
    private ReportFlowerVO officeFlowerVO;//分科室/病区的鲜花数
    /**
     * Sent unchanged as the dateType query parameter; it starts at "1" to match the first tab,
     * which is the one initially styled as selected.
     */
    private String dateType = "1";
    /**
     * Changes only through the rank toggle; initData and the date tabs read it to choose which
     * request to send.
     */
    private String rankType = "1";//1.护士排名 2 科室排名
    private TextView tvFlowerType;
    private LinearLayout llRankHead;
    private TextView tvRankHead;
    /**
     * The nurse/office rank toggle; it is hidden once a ward is chosen, because only the office
     * request is used from then on.
     */
    private RelativeLayout rlSwitch;
    private TextView tvFlowerPrompt;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not a HsptDataReportActivity throws ClassCastException here.
        activity = (HsptDataReportActivity) context;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        if (rootView == null) {
            // Inflated with no parent, so the root's layout params from the XML are not resolved
            // against a container.
            rootView = inflater.inflate(R.layout.fragment_flower, null);
            //公共头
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
            tvFlowerNum = (TextView) rootView.findViewById(R.id.tv_flower_num);
            tvNurseGuide = (TextView) rootView.findViewById(R.id.tv_nurse_guide);
            tvOfficeGuide = (TextView) rootView.findViewById(R.id.tv_office_guide);
            tvNurseGuide.setOnClickListener(this);
            tvOfficeGuide.setOnClickListener(this);
            tvHeadName = (TextView) rootView.findViewById(R.id.tv_head_name);
            lvFlowerNurse = (ListView) rootView.findViewById(R.id.lv_flower_nurse);
            lvFlowerOffice = (ListView) rootView.findViewById(R.id.lv_flower_office);
            tvFlowerType = (TextView) rootView.findViewById(R.id.tv_flower_type);
            llRankHead = (LinearLayout) rootView.findViewById(R.id.ll_rank_head);
            tvRankHead = (TextView) rootView.findViewById(R.id.tv_rank_head);
            rlSwitch = (RelativeLayout) rootView.findViewById(R.id.rl_switch);
            tvFlowerPrompt = (TextView) rootView.findViewById(R.id.tv_flower_prompt);
            // A long press explains the metric through the activity's popup; returning true
            // consumes the event.
            tvFlowerType.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    activity.showIndexPopup("鲜花", "选择时间段内，新获得的鲜花数");
                    return true;
                }
            });

            lvFlowerNurse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Null until the first nurse response arrives, so clicks before then do
                    // nothing.
                    if (nurseFlowerVO != null) {
                        Bundle bundle = new Bundle();
                        // The position indexes the same list the nurse adapter was built from, so
                        // row N opens entry N.
                        bundle.putString("nurseId", String.valueOf(nurseFlowerVO.getFlowerList().get(position).getNurseId()));
                        bundle.putString("nurseName", nurseFlowerVO.getFlowerList().get(position).getNurseName());
                        bundle.putInt("position",3);
                        TransitionUtil.startActivity(activity, MyDataReportActivity.class, bundle);
                    }

                }
            });
            lvFlowerOffice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Null until loaded, and null again while a drill-down request is in flight.
                    if (officeFlowerVO != null) {
                        // There are three scope levels: hospital (no department), department (no
                        // ward) and ward. Each click moves one level down. For example, a first
                        // click at hospital level stores that row's department and reloads, and
                        // the list then shows wards.
                        if (BaseUtil.isEmpty(activity.getDeptId())) {
                            activity.setDeptName(officeFlowerVO.getFlowerList().get(position).getDeptName());
                            tvFlowerType.setText("科室获赠鲜花数");
                            // The department ID must be stored before getDataByOffice runs,
                            // because that method reads it from the activity when it builds the
                            // query.
                            activity.setDeptId(String.valueOf(officeFlowerVO.getFlowerList().get(position).getDeptId()));
                            officeFlowerVO = null;
                            getDataByOffice();
                        } else if (BaseUtil.isEmpty(activity.getWardId())) {
                            // At ward level, the rank header replaces the toggle and the
                            // activity's compound title is hidden; initData applies the same
                            // layout when it finds a ward already set.
                            llRankHead.setVisibility(View.VISIBLE);
                            rlSwitch.setVisibility(View.GONE);
                            activity.setWardName(officeFlowerVO.getFlowerList().get(position).getWardName());
                            // The header reads as the chosen ward's name followed by the ranking
                            // suffix.
                            tvRankHead.setText(officeFlowerVO.getFlowerList().get(position).getWardName() + "鲜花排行");
                            tvFlowerType.setText("病区获赠鲜花数");
                            activity.setWardId(String.valueOf(officeFlowerVO.getFlowerList().get(position).getWardId()));
                            activity.getCompoundTitleLayout().setVisibility(View.GONE);
                            officeFlowerVO = null;
                            getDataByOffice();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("nurseId", String.valueOf(officeFlowerVO.getFlowerList().get(position).getNurseId()));
                            bundle.putString("nurseName", officeFlowerVO.getFlowerList().get(position).getNurseName());
                            bundle.putInt("position",3);
                            TransitionUtil.startActivity(activity, MyDataReportActivity.class, bundle);
                        }
                    }

                }
            });

        }
        return rootView;
    }

    /**
     * Runs after initView and picks the request from the current scope and rankType. When a ward
     * is set, the office request runs whatever rankType holds.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //已选病区时不显示排名切换，直接请求分病区数据
        if (BaseUtil.isEmpty(activity.getWardId())) {
            llRankHead.setVisibility(View.GONE);
            rlSwitch.setVisibility(View.VISIBLE);
            if ("1".equals(rankType)) {
                getDataByNurse();
            } else {
                // Reached when rankType is "2", which means the office toggle was chosen before
                // this view was initialised again.
                getDataByOffice();
            }
        } else {
            llRankHead.setVisibility(View.VISIBLE);
            rlSwitch.setVisibility(View.GONE);
            getDataByOffice();
        }

    }

    /**
     * 获取鲜花数（护士排名）
     */
    private void getDataByNurse() {
        // The loading indicator shown here is dismissed in both callbacks, on success and on
        // failure.
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CacheUtil.getHospitalId());
        // Department and ward IDs come from the activity and are empty at hospital level; every
        // call sends the current scope to the server.
        params.put("deptId", activity.getDeptId());
        params.put("wardId", activity.getWardId());
        params.put("dateType", dateType);
        HttpUtil.sendGetRequest(activity, GET_FLOWER_DATA_BY_NURSE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                activity.dismissProgressDialog();
                activity.showToast(msg);

            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    // A successful response that parses to null leaves the previous list and total
                    // on screen.
                    nurseFlowerVO = result.toObject(ReportFlowerVO.class);
                    if (nurseFlowerVO != null) {
                        setView(nurseFlowerVO, 1);
                    }
                } else {
                    // When the server reports failure, only a toast is shown and the view keeps
                    // its old data.
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 获取鲜花数(科室排名)
     */
    private void getDataByOffice() {
        // Uses the same parameters as the nurse request; only the endpoint and the type passed to
        // setView differ.
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("deptId", activity.getDeptId());
        params.put("wardId", activity.getWardId());
        params.put("dateType", dateType);
        // The callbacks mirror the nurse request, but they write to officeFlowerVO, which the
        // office list's click handler reads.
        HttpUtil.sendGetRequest(activity, GET_FLOWER_DATA, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                activity.dismissProgressDialog();
                activity.showToast(msg);

            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    // Overwrites the field that a drill-down click nulled, so row clicks work
                    // again.
                    officeFlowerVO = result.toObject(ReportFlowerVO.class);
                    if (officeFlowerVO != null) {
                        setView(officeFlowerVO, 2);
                    }
                } else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 设置view
     *
     * @param officeFlowerVO
     * @param type           1.护士排名  2.科室排名
     */
    private void setView(ReportFlowerVO officeFlowerVO, int type) {
        // The parameter shadows the officeFlowerVO field, so both responses pass through here. The
        // total is formatted with comma grouping.
        tvFlowerNum.setText(StringUtils.formatAddComma(officeFlowerVO.getTotalFlowerNum()));
        if (type == 1) {
            tvHeadName.setText("护士姓名");
            // The scope decides the label: an empty department means hospital level, an empty ward
            // means department level, and otherwise the scope is a ward.
            if (BaseUtil.isEmpty(activity.getDeptId())) {
                tvFlowerType.setText("全院获赠鲜花数");
                tvFlowerPrompt.setVisibility(View.GONE);
            } else if (BaseUtil.isEmpty(activity.getWardId())) {
                tvFlowerType.setText("科室获赠鲜花数");
                tvFlowerPrompt.setVisibility(View.GONE);
            } else {
                // In the ward-level nurse ranking, the prompt's visibility is left as it was.
                tvFlowerType.setText("病区获赠鲜花数");
            }

        } else {
            // For the office ranking, the column header and toggle text name the next level down:
            // departments at hospital level, wards at department level, and nurses at ward level.
            if (BaseUtil.isEmpty(activity.getDeptId())) {
                tvFlowerType.setText("全院获赠鲜花数");
                tvOfficeGuide.setText("科室鲜花排行");
                tvHeadName.setText("科室名称");
                tvFlowerPrompt.setVisibility(View.GONE);
            } else if (BaseUtil.isEmpty(activity.getWardId())) {
                tvFlowerType.setText("科室获赠鲜花数");
                tvOfficeGuide.setText("病区鲜花排行");
                tvHeadName.setText("病区名称");
                // The prompt is shown only in the department-level office ranking.
                tvFlowerPrompt.setVisibility(View.VISIBLE);
            } else {
                tvFlowerType.setText("病区获赠鲜花数");
                tvHeadName.setText("护士姓名");
            }
        }


        // An empty list hides both lists and shows the empty-data view, while the total set above
        // stays visible.
        if (BaseUtil.isEmpty(officeFlowerVO.getFlowerList())) {
            llEmptyData.setVisibility(View.VISIBLE);
            lvFlowerOffice.setVisibility(View.GONE);
            lvFlowerNurse.setVisibility(View.GONE);
        } else {
            llEmptyData.setVisibility(View.GONE);
            if (type == 1) {
                lvFlowerNurse.setVisibility(View.VISIBLE);
                lvFlowerOffice.setVisibility(View.GONE);
                // A new adapter replaces the previous one, so the list always reflects the latest
                // response.
                nurseFlowerAdapter = new NurseFlowerAdapter(activity, officeFlowerVO.getFlowerList());
                lvFlowerNurse.setAdapter(nurseFlowerAdapter);
            } else {
                lvFlowerNurse.setVisibility(View.GONE);
                lvFlowerOffice.setVisibility(View.VISIBLE);
                // Only one list is visible at a time, so the list that receives clicks matches the
                // field its handler reads.
                officeFlowerAdapter = new OfficeFlowerAdapter(activity, officeFlowerVO.getFlowerList());
                lvFlowerOffice.setAdapter(officeFlowerAdapter);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each date tab marks itself as selected (dark text and a "click" drawable) and the rest
        // as unselected, then stores its dateType and refetches with the current rankType. The
        // first and last tabs use left and right corner drawables.
        switch (view.getId()) {
            case R.id.tv_guide1:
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
                dateType = "1";
                // Only the rank toggle assigns rankType, and it sets only "1" or "2", so exactly
                // one branch runs.
                if ("1".equals(rankType)) {
                    getDataByNurse();
                } else if ("2".equals(rankType)) {
                    getDataByOffice();
                }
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
                dateType = "2";
                if ("1".equals(rankType)) {
                    getDataByNurse();
                } else if ("2".equals(rankType)) {
                    getDataByOffice();
                }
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
                dateType = "3";
                if ("1".equals(rankType)) {
                    getDataByNurse();
                } else if ("2".equals(rankType)) {
                    getDataByOffice();
                }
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
                dateType = "4";
                if ("1".equals(rankType)) {
                    getDataByNurse();
                } else if ("2".equals(rankType)) {
                    getDataByOffice();
                }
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
                tvGuide5.setBackgroundResource(R.drawable.right_corners_report_click);
                dateType = "5";
                if ("1".equals(rankType)) {
                    getDataByNurse();
                } else if ("2".equals(rankType)) {
                    getDataByOffice();
                }
                break;
            // The toggle stores rankType before fetching, so later date-tab clicks repeat this
            // ranking.
            case R.id.tv_nurse_guide:
                tvNurseGuide.setTextColor(getResources().getColor(R.color.white));
                tvOfficeGuide.setTextColor(getResources().getColor(R.color.main_bule));
                tvNurseGuide.setBackgroundResource(R.drawable.left_corners_detail_click);
                tvOfficeGuide.setBackgroundResource(R.drawable.right_corners_detail_unclick);
                rankType = "1";
                getDataByNurse();
                break;
            case R.id.tv_office_guide:
                tvNurseGuide.setTextColor(getResources().getColor(R.color.main_bule));
                tvOfficeGuide.setTextColor(getResources().getColor(R.color.white));
                tvNurseGuide.setBackgroundResource(R.drawable.left_corners_detail_unclick);
                tvOfficeGuide.setBackgroundResource(R.drawable.right_corners_detail_click);
                rankType = "2";
                getDataByOffice();
                break;
            default:
                break;

        }
    }
}
