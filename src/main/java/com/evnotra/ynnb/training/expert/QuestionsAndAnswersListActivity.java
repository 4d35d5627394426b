/*
 * Shows a paged, pull-to-refresh list of questions and answers, either for an expert or for a
 * course, chosen by the type in the launching bundle (type 1 loads the course list; any other
 * value, including the default 0, loads the expert list). setUpUI reads the bundle extras, and
 * initViews wires the list listener and fires the first request. getExpertData and getCourseData
 * both read the shared pageNum field and send a GET. Their callbacks stop the list's refresh and
 * load-more states, fill or append to their own adapter, and toggle the empty and title views. The
 * ask button opens ReleaseProblemActivity for a result, and onActivityResult reloads page one of
 * the list that matches the returned result code.
 */
package com.evnotra.ynnb.training.expert;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.training.adapter.CourseDetailQaAdapter;
import com.evnotra.ynnb.training.expert.adapter.QuestionAndAnswersAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.CourseFAQRespDTO;
import com.evnotra.ynnb.vo.QuestionRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@描述:问答
 */
public class QuestionsAndAnswersListActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * 类型：0，名师，1，课程
     */
    private int type;
    private XListView lvQuestionsList;
    private QuestionAndAnswersAdapter adapter;
    private CourseDetailQaAdapter courseQaAdapter;
    private View view;
    private RelativeLayout rlSponsorQuestion,rlEmpty;
    private TextView tvQuestionSum;
    /**
     * Title row: visible at start only for type 0, hidden when a first page fails, and shown again
     * after any successful expert response.
     */
    private LinearLayout laTitle;
    private String GET_QUESTION_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/expertTeam/v2.5.4/FAQ";
    private String id;
    /**
     * Defaults to true when the bundle lacks the key, so the ask button shows unless the caller
     * turns it off.
     */
    private boolean showAskBtn;
    /**
     * Starts from the bundle, is overwritten by expertName on each successful expert response, and
     * is passed on to ReleaseProblemActivity.
     */
    private String name;
    /**
     * Each expert response replaces this reference with the parsed page; later pages are appended
     * through adapter.getData() rather than through this field.
     */
    private List<QuestionRespDTO> questionData = new ArrayList<>();
    /**
     * The one list handed to CourseDetailQaAdapter: page 1 clears it, later pages add to it, and
     * the adapter is then notified.
     */
    private List<CourseFAQRespDTO> courseQuestionData = new ArrayList<>();
    /**
     * One-based page counter shared by both loaders: refresh resets it to 1, load-more increments
     * it, and a failed later page decrements it again.
     */
    private int pageNum = 1;
    /**
     * Every request asks for 200 items per page, in both modes.
     */
    private int pageSize= 200;
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.activity_questions_and_answers_list, null);
        setContentView(view);
        setTitle("问答");
        // Missing extras fall back to an empty id and name, type 0 and a visible ask button.
        id = getBundle().getString("id","");
        name = getBundle().getString("name","");
        type = getBundle().getInt("type",0);
        showAskBtn = getBundle().getBoolean("showAskBtn",true);
        // initViews also sends the first request, so the request starts before
        // AnnotationScanner.inject runs.
        initViews();
        AnnotationScanner.inject(this);
    }

    private void initViews() {
        lvQuestionsList = (XListView) findViewById(R.id.lv_questions_list);
        rlSponsorQuestion = (RelativeLayout) findViewById(R.id.rl_sponsor_question);
        tvQuestionSum = (TextView) findViewById(R.id.tv_question_sum);
        laTitle = (LinearLayout) findViewById(R.id.la_title);
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
        if(type == 0){
            laTitle.setVisibility(View.VISIBLE);
        }else{
            laTitle.setVisibility(View.GONE);
        }
        if(showAskBtn){
            rlSponsorQuestion.setVisibility(View.VISIBLE);
        }else{
            rlSponsorQuestion.setVisibility(View.GONE);
        }
        rlSponsorQuestion.setOnClickListener(this);
        // Load-more is switched off after an empty later page and switched back on by the next
        // refresh.
        lvQuestionsList.setPullRefreshEnable(true);
        lvQuestionsList.setPullLoadEnable(true);
        lvQuestionsList.setFooterDividersEnabled(false);
        lvQuestionsList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {// 刷新
                // A refresh always restarts from page 1, whichever page was last loaded.
                pageNum = 1;
                if (type == 1){
                    getCourseData();
                }else{
                    getExpertData();
                }
                // Re-enables load-more in case an earlier empty page disabled it.
                lvQuestionsList.setPullLoadEnable(true);
            }

            @Override
            public void onLoadMore() {
                // Rolled back when the request fails, so a failed load-more asks for that page
                // again on the next pull.
                pageNum++;
                if (type == 1){
                    getCourseData();
                }else{
                    getExpertData();
                }
            }
        });
        // Initial load of page 1 for the chosen mode.
        if (type == 1){
            getCourseData();
        }else{
            getExpertData();
        }
    }
    /**
     * Requests page pageNum of the expert's questions, sending the expert id, the paging values
     * and the cached nurse and hospital ids; for example, after two load-mores it sends pageNum=3
     * and pageSize=200.
     */
    private void getExpertData() {
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("expertId", id);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("nurseId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        HttpUtil.sendGetRequest(this,
                GET_QUESTION_LIST, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        // Both stop calls run whichever gesture started the request, so the list
                        // never stays in a loading state.
                        lvQuestionsList.stopRefresh();
                        lvQuestionsList.stopLoadMore();
                        dismissProgressDialog();
                        // A first-page failure shows the empty view and hides the title, while a
                        // later-page failure only rolls the counter back.
                        if (pageNum == 1) {
                            laTitle.setVisibility(View.GONE);
                            rlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();
                        lvQuestionsList.stopRefresh();
                        lvQuestionsList.stopLoadMore();
                        if(result.isSuccess()){
                            // The data is a JSON object carrying expertName and a
                            // questionRespDTOPage object that holds a result array and a
                            // totalCount.
                            JSONObject obj = JSON.parseObject(result.getData());
                            name = obj.getString("expertName");
                            String listResult = obj.getJSONObject("questionRespDTOPage").getString("result");
                            questionData = JSON.parseArray(listResult, QuestionRespDTO.class);
                            // The title shows on any successful response, even when the page is
                            // empty.
                            laTitle.setVisibility(View.VISIBLE);
                            if(pageNum == 1){
                                if(!BaseUtil.isEmpty(questionData)){
                                    rlEmpty.setVisibility(View.GONE);
                                    // The header is built as HTML from the expert name and the
                                    // page's totalCount, so it shows the server's total rather
                                    // than the number of rows loaded.
                                    tvQuestionSum.setText(Html.fromHtml("<font color=#555555>向</font><font color=#1A92FF>" + name + "</font><font color=#555555>老师提问的"+obj.getJSONObject("questionRespDTOPage").get("totalCount")+"个问题</font>"));
                                    // The adapter is created on the first non-empty page; later
                                    // refreshes swap its data in place.
                                    if(adapter==null){
                                        adapter = new QuestionAndAnswersAdapter(QuestionsAndAnswersListActivity.this,questionData);
                                        lvQuestionsList.setAdapter(adapter);
                                    }else{
                                        adapter.setData(questionData);
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    // An empty first page clears the existing adapter so rows from
                                    // an earlier load don't stay on screen.
                                    if(adapter!=null){
                                        adapter.setData(new ArrayList<QuestionRespDTO>());
                                        adapter.notifyDataSetChanged();
                                    }
                                    rlEmpty.setVisibility(View.VISIBLE);
                                }
                            }else{
                                if(!BaseUtil.isEmpty(questionData)){
                                    rlEmpty.setVisibility(View.GONE);
                                    // On later pages the adapter normally exists already, and the
                                    // new rows are appended to its list.
                                    if(adapter==null){
                                        adapter = new QuestionAndAnswersAdapter(QuestionsAndAnswersListActivity.this,questionData);
                                        lvQuestionsList.setAdapter(adapter);
                                    }else{
                                        adapter.getData().addAll(questionData);
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    // An empty later page ends paging: a toast shows and load-more
                                    // stays off until the next refresh, while pageNum keeps the
                                    // empty page's number.
                                    showToast("没有更多问答");
                                    lvQuestionsList.setPullLoadEnable(false);
                                }
                            }
                        }else{
                            // A server-reported failure is handled like a network failure, plus a
                            // toast with the server's error message.
                            if(pageNum == 1){
                                rlEmpty.setVisibility(View.VISIBLE);
                                laTitle.setVisibility(View.GONE);
                            }else{
                                pageNum--;
                            }
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }
    /**
     * Requests page pageNum of a course's questions, sending only the course id and the paging
     * values; the rows come from the data's result array through result.toArray.
     */
    private void getCourseData() {
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", id);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(this,
                ConstantUrls.GET_COURSE_COMMENT_LIST, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        lvQuestionsList.stopRefresh();
                        lvQuestionsList.stopLoadMore();
                        dismissProgressDialog();
                        if (pageNum == 1) {
                            laTitle.setVisibility(View.GONE);
                            rlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            pageNum--;
                        }

                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();
                        lvQuestionsList.stopRefresh();
                        lvQuestionsList.stopLoadMore();
                        if (result.isSuccess()) {
                            List<CourseFAQRespDTO> list = result.toArray(CourseFAQRespDTO.class, "result");
                            if (pageNum == 1) {
                                // Page 1 clears the shared list and then builds a new adapter over
                                // it, replacing the adapter that the list view held before.
                                courseQuestionData.clear();
                                if (!BaseUtil.isEmpty(list)) {
                                    rlEmpty.setVisibility(View.GONE);
                                    courseQuestionData.addAll(list);
                                    courseQaAdapter = new CourseDetailQaAdapter(QuestionsAndAnswersListActivity.this, courseQuestionData);
                                    lvQuestionsList.setAdapter(courseQaAdapter);
                                } else {
                                    // When page 1 is empty, the existing adapter is notified so
                                    // the cleared list shows as no rows.
                                    if (courseQaAdapter != null) {
                                        courseQaAdapter.notifyDataSetChanged();
                                    }
                                    rlEmpty.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // This check tests the accumulated list, not the page just
                                // received.
                                if (!BaseUtil.isEmpty(courseQuestionData)) {
                                    rlEmpty.setVisibility(View.GONE);
                                    // Appends to the same list the adapter reads, so a notify is
                                    // enough to show the new rows.
                                    courseQuestionData.addAll(list);
                                    courseQaAdapter.notifyDataSetChanged();
                                } else {
                                    // Ends paging with a toast and disables load-more until the
                                    // next refresh.
                                    showToast("没有更多问答");
                                    lvQuestionsList.setPullLoadEnable(false);
                                }
                            }

                        } else {
                            // Same failure handling as the expert list: empty view on page 1,
                            // counter rollback on later pages.
                            if (pageNum == 1) {
                                rlEmpty.setVisibility(View.VISIBLE);
                                laTitle.setVisibility(View.GONE);
                            } else {
                                pageNum--;
                            }
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sponsor_question:
                // Only logged-in users may ask; the current id, name and type go to the question
                // screen with request code 100.
                if (CacheUtil.getLoginState()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",id);
                    bundle.putString("name",name);
                    bundle.putInt("type",type);
                    TransitionUtil.startActivityForResult(this, ReleaseProblemActivity.class,bundle,100);
                } else {
                    showToast("请先登录");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Branches on the result code set by ReleaseProblemActivity: 100 follows an expert
        // question and 200 a course question, and each reloads page 1 of that list. Any other
        // code, such as a plain back press, changes nothing.
        if (resultCode == 100) {
            pageNum = 1;
            getExpertData();
        }else if(resultCode == 200){
            pageNum = 1;
            getCourseData();
        }

    }
}
