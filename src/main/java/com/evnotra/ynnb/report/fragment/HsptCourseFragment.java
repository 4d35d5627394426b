/*
 * Shows a hospital's course statistics inside HsptDataReportActivity, which the host must be,
 * because onAttach casts the context to it and every request, toast, loading dialog and popup goes
 * through that reference. initData sends two independent GET requests. One fills three summary
 * counters. The other fills a course list filtered by the dateType and courseType fields. onClick
 * changes one of those two fields, restyles its row of tab views and reloads only the list. List
 * rows open a course detail screen, and long presses on the counters show explanatory popups.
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
import com.evnotra.ynnb.activity.HospitalCourseDetailActivity;
import com.evnotra.ynnb.education_course.fragment.BaseFragment;
import com.evnotra.ynnb.report.activity.HsptDataReportActivity;
import com.evnotra.ynnb.report.adapter.CourseDataAdapter;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ReportHsptClassDataListVO;
import com.evnotra.ynnb.vo.ReportHsptClassNumVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the click listener for all seven tab views, so onClick must switch on the
 * view id to tell them apart.
 */
public class HsptCourseFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Set in onAttach before any view or data callback runs. It supplies the department and ward
     * ids sent with both requests.
     */
    private HsptDataReportActivity activity;
    /**
     * Cached so the layout is inflated only once. findView still runs on every initView call, so
     * lookups and listeners are re-bound each time.
     */
    private View rootView;
    private TextView tvGuide1, tvGuide2,tvGuide3, tvGuide4, tvGuide5, tvReadGuide, tvQuestionGuide;
    private TextView tvTotalCourseNumber, tvTotalPassJudgeNumber, tvTotalPublicCourseNumber;
    private TextView tvHeadType;
    private LinearLayout llCourseEmpty;
    private ListView lvCourse;
    /**
     * Holds the most recent list returned by the server and is shared with the row click listener.
     * It is replaced on every successful response, including with null when the body cannot be
     * converted.
     */
    private ArrayList<ReportHsptClassDataListVO> results;
    private ReportHsptClassNumVO reportHsptClassNumVO;
    /**
     * The list endpoint, which takes the hospital, department, ward, dateType and stage query
     * parameters.
     */
    private String GET_COURSE_DATA_LIST = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/class/data/v2.2.3.0/getClassDataForApp";
    /**
     * The summary endpoint, which takes only the hospital, department and ward ids.
     */
    private String GET_COURSE_DATA_CLASS_NUM = Constants.DATA_STATISTICS_REQUEST_PREFIX + "/datastatistics/app/class/data/v2.2.3.0/getHosClassNum";
    private CourseDataAdapter courseDataAdapter;
    /**
     * Range 1 to 5, one value per guide tab tvGuide1 to tvGuide5. It is sent as the "dateType"
     * parameter and kept when the read/question toggle changes.
     */
    private int dateType = 1;
    // 1 = read count, 2 = question count
    private int courseType = 1;
    /**
     * Containers for the three summary counters; they respond only to long presses, set in
     * longClickSet.
     */
    private LinearLayout llTotalCourse, llTotalJudge, llTotalPublic;
    @Override
    public View initView(LayoutInflater inflater) {
        // The null check keeps an existing rootView, so views already shown are reused rather than
        // inflated again.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_hspt_course, null);
        }
        findView();
        return rootView;
    }

    private void findView() {
        tvGuide1 = rootView.findViewById(R.id.tv_guide1);
        tvGuide2 = rootView.findViewById(R.id.tv_guide2);
        tvGuide3 = rootView.findViewById(R.id.tv_guide3);
        tvGuide4 = rootView.findViewById(R.id.tv_guide4);
        tvGuide5 = rootView.findViewById(R.id.tv_guide5);
        tvReadGuide = rootView.findViewById(R.id.tv_read_guide);
        tvQuestionGuide = rootView.findViewById(R.id.tv_question_guide);

        tvGuide1.setOnClickListener(this);
        tvGuide2.setOnClickListener(this);
        tvGuide3.setOnClickListener(this);
        tvGuide4.setOnClickListener(this);
        tvGuide5.setOnClickListener(this);
        tvReadGuide.setOnClickListener(this);
        tvQuestionGuide.setOnClickListener(this);

        tvTotalCourseNumber = rootView.findViewById(R.id.tv_total_course_number);
        tvTotalPassJudgeNumber = rootView.findViewById(R.id.tv_total_pass_judge_number);
        tvTotalPublicCourseNumber = rootView.findViewById(R.id.tv_total_public_course_number);
        tvHeadType = rootView.findViewById(R.id.tv_head_type);
        // Starts on the read-count header to match the default courseType of 1; onClick switches
        // the text whenever courseType changes.
        tvHeadType.setText("阅读量");
        llCourseEmpty = rootView.findViewById(R.id.ll_course_empty);

        lvCourse = rootView.findViewById(R.id.lv_course_report);
        lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into results because setListView gave this same
                // list to the adapter. When the last conversion yielded null, clicks do nothing.
                if (results != null){
                    ReportHsptClassDataListVO vo = results.get(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("id", String.valueOf(vo.getClassId()));
                    mBundle.putString("title", vo.getClassName());
                    // The URL is plain concatenation with no separator between the url and the
                    // class id: a url of "P", class id 42 and user id "u" produce "P42/u".
                    mBundle.putString("webUrl", vo.getUrl() + vo.getClassId() + "/" + CacheUtil.getUserId());
                    TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, mBundle);
                }
            }
        });

        llTotalCourse = rootView.findViewById(R.id.ll_total_course);
        llTotalJudge = rootView.findViewById(R.id.ll_total_judge);
        llTotalPublic = rootView.findViewById(R.id.ll_total_public);

        longClickSet();
    }

    /**
     * Each listener returns true to consume the long press, so the view does not treat it as an
     * ordinary click as well.
     */
    private void longClickSet() {
        llTotalCourse.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showIndexPopup("总课程数", "截止当前时间，本院所有状态下的的课程数量（包括未提交课程）");
                return true;
            }
        });
        llTotalJudge.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showIndexPopup("通过医院审核课程", "截止当前时间，提交医院并通过审核的院内课程数");
                return true;
            }
        });
        llTotalPublic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showIndexPopup("公共平台课程", "截止当前时间，本院提交公共平台并通过审核的公共平台课程数");
                return true;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity.
        this.activity = (HsptDataReportActivity) context;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The two requests are independent, each with its own callback. The list call passes the
        // literals 1 and 1 instead of the fields, so changing the field defaults would not change
        // the first load.
        getHsptClassNum();
        getClassDataList(1,1);
    }

    /**
     * The parameters shadow the fields of the same names. Every caller in onClick passes the
     * fields, so the request always reflects the current tab selection.
     */
    private void getClassDataList(int dateType, int courseType) {
        // Paired with dismissProgressDialog in both callbacks, so the dialog closes on failure as
        // well as on success. The summary request shows no loading dialog.
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("deptId", activity.getDeptId());
        params.put("wardId", activity.getWardId());
        params.put("dateType", String.valueOf(dateType));
        // The server receives courseType under the name "stage".
        params.put("stage", String.valueOf(courseType));

        HttpUtil.sendGetRequest(activity, GET_COURSE_DATA_LIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                activity.dismissProgressDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                // A response that arrives but reports failure shows the server's error message.
                // Both views keep whatever state the previous load left them in.
                if (result.isSuccess()){
                    results = result.toArray(ReportHsptClassDataListVO.class);
                    // A null conversion leaves the list and the empty placeholder unchanged, even
                    // though results is now null.
                    if (results != null){
                        if (results.size()>0){
                            lvCourse.setVisibility(View.VISIBLE);
                            llCourseEmpty.setVisibility(View.GONE);
                            setListView(results);
                        }else{
                            llCourseEmpty.setVisibility(View.VISIBLE);
                            lvCourse.setVisibility(View.GONE);
                        }
                    }
                }else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Builds a new adapter on every non-empty load and passes it the courseType value current at
     * that moment. This lets the adapter's column follow the read/question toggle without being
     * told separately.
     */
    private void setListView(ArrayList<ReportHsptClassDataListVO> results) {
        courseDataAdapter = new CourseDataAdapter(activity, results, courseType);
        lvCourse.setAdapter(courseDataAdapter);
    }

    /**
     * Runs only from initData, so tab clicks never refresh the three counters; they always
     * describe the whole hospital, department and ward scope.
     */
    private void getHsptClassNum() {
        Map<String,String> params = new HashMap<>();
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("deptId", activity.getDeptId());
        params.put("wardId", activity.getWardId());

        HttpUtil.sendGetRequest(activity, GET_COURSE_DATA_CLASS_NUM, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()){
                    reportHsptClassNumVO = result.toObject(ReportHsptClassNumVO.class);
                    // A null conversion leaves the counters showing the layout's initial text.
                    if (reportHsptClassNumVO != null){
                        setClassView(reportHsptClassNumVO);
                    }
                }else {
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Each of the three counters is passed through StringUtils.formatAddComma before display. Pass
     * count, total count and public count each go to their own TextView.
     */
    private void setClassView(ReportHsptClassNumVO reportHsptClassNumVO) {
        tvTotalPassJudgeNumber.setText(StringUtils.formatAddComma(reportHsptClassNumVO.getPassClassNum()));
        tvTotalCourseNumber.setText(StringUtils.formatAddComma(reportHsptClassNumVO.getTotalClassNum()));
        tvTotalPublicCourseNumber.setText(StringUtils.formatAddComma(reportHsptClassNumVO.getPublicClassNum()));
    }

    /**
     * Every tab click reloads the list, even when the tapped tab is already selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_guide1:
                // Each guide case follows one pattern: set dateType to the tab's number, give the
                // chosen tab the tv_report_gray text and a "click" background, and give the other
                // four graya5 text and "unclick" backgrounds. The outermost tabs use left-corner
                // and right-corner shapes and the middle three use center shapes. A new tab added
                // here has to restyle all the others, or two tabs will look selected.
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
                // Sends the new dateType together with the unchanged courseType, so the
                // read/question choice survives a change of period.
                getClassDataList(dateType, courseType);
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
                getClassDataList(dateType, courseType);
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
                getClassDataList(dateType, courseType);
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
                getClassDataList(dateType, courseType);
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
                getClassDataList(dateType, courseType);
                break;

            case R.id.tv_read_guide:
                // The read and question cases update three things together: the header text,
                // courseType, and the colours and backgrounds of the two toggle views. They then
                // reload with the current dateType.
                tvHeadType.setText("阅读量");
                courseType = 1;
                tvReadGuide.setTextColor(getResources().getColor(R.color.white));
                tvQuestionGuide.setTextColor(getResources().getColor(R.color.main_bule));
                tvReadGuide.setBackgroundResource(R.drawable.left_corners_detail_click);
                tvQuestionGuide.setBackgroundResource(R.drawable.right_corners_detail_unclick);
                getClassDataList(dateType, courseType);
                break;

            case R.id.tv_question_guide:
                // Switches the header to the question-count label to match courseType 2, which
                // setListView passes on to the new adapter.
                tvHeadType.setText("疑问量");
                courseType = 2;
                tvReadGuide.setTextColor(getResources().getColor(R.color.main_bule));
                tvQuestionGuide.setTextColor(getResources().getColor(R.color.white));
                tvReadGuide.setBackgroundResource(R.drawable.left_corners_detail_unclick);
                tvQuestionGuide.setBackgroundResource(R.drawable.right_corners_detail_click);
                // Sends the current dateType with courseType 2, so the selected period stays in
                // place when switching to question counts.
                getClassDataList(dateType, courseType);

                break;

        }
    }
}
