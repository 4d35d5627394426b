/*
 * Shows the current user's results for one released exam paper: the latest score, pass status, a
 * retake or continue button, and a list of past attempts. setUpUI reads the paper id and checks
 * through CacheUtil for an unfinished paper, then initView issues one GET. setData stores
 * resultData and fills the views, and the button and list clicks read that stored response. The
 * retake button either resumes the unfinished paper in DoExaminationActivity or starts a new
 * attempt through ExamInstructionsActivity, and both paths finish this screen.
 */
package com.evnotra.ynnb.training.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.exam.adapter.ExamRecordsAdapter;
import com.evnotra.ynnb.ui.view.NoScrollListView;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ExamRecordRespDTO;
import com.evnotra.ynnb.vo.NurseExamRecordRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试结果页
 */
public class ExamRecordsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton examBackBtn;
    private NoScrollListView recordsList;
    private TextView tvExamScore;
    private TextView tvExamIsPass;
    private TextView tvAgain;
    private ExamRecordsAdapter adapter;
    /**
     * Read from the bundle with 1 as the default; it is sent to the server and passed on to
     * whichever exam screen comes next.
     */
    private long releasePaperId;
    private String GET_EXAM_RECORDS_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/exam/v2.2.7/record";
    /**
     * Copied from the response in setData; the button handler passes it on, so it is 0 until the
     * first successful load.
     */
    private long releaseStudentId;
    private NurseExamRecordRespDTO resultData;
    private LinearLayout llIsPass;
    private LinearLayout llAgain;
    private String examTitle;
    private TextView tvResitTimes;
    /**
     * Computed once in setUpUI for this paper; it is not refreshed when results arrive.
     */
    private boolean isGoOn= false;   //false 不是继续考试    true 继续考试
    private ScrollView svExamRoot;
    private View rootView;


    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // An already-inflated rootView is reused instead of being inflated again.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.activity_exam_records, null);
        }
        setContentView(rootView);

        releasePaperId = getBundle().getLong("releasePaperId",1);
        examTitle = getBundle().getString("examTitle","考试");

        setTitleVisibility(View.GONE);
        // Must be set before initView, because initView starts the request whose callback reads
        // isGoOn inside setData.
        isGoOn = CacheUtil.existUnfinishedPaper(this, releasePaperId);


        initView();

    }

    private void initView(){
        svExamRoot= (ScrollView) findViewById(R.id.sv_exam_root);
        examBackBtn = (ImageButton) findViewById(R.id.exam_back_btn);
        examBackBtn.setOnClickListener(this);
        llIsPass= (LinearLayout) findViewById(R.id.ll_exam_is_pass);
        llAgain= (LinearLayout) findViewById(R.id.ll_exam_again);
        llAgain.setOnClickListener(this);
        recordsList = (NoScrollListView) findViewById(R.id.exam_records_list);
        tvExamScore= (TextView) findViewById(R.id.tv_exam_score);
        tvExamIsPass= (TextView) findViewById(R.id.tv_exam_is_pass);
        tvAgain = (TextView) findViewById(R.id.tv_exam_again);
        tvResitTimes= (TextView) findViewById(R.id.tv_exam_resit_times);

        getExamListData();

    }

    private void getExamListData(){
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("releasePaperId",String.valueOf(releasePaperId) );
        HttpUtil.sendGetRequest(this, GET_EXAM_RECORDS_LIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                        resultData=result.toObject(NurseExamRecordRespDTO.class);
                        setData(resultData);

                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    private void setData(final NurseExamRecordRespDTO resultData){
         // Scrolls back to the top each time new results are bound.
         svExamRoot.smoothScrollTo(0,0);
         releaseStudentId=resultData.getReleaseStudentId();
         llAgain.setVisibility(View.VISIBLE);
         // Concatenating with "" turns the numeric score into text for setText.
         tvExamScore.setText(""+resultData.getLastScore());
        // The button colour follows the same conditions onClick uses. If passed, it is grey with
        // no retake count. If failed, it reads "continue" in blue when a paper is unfinished, is
        // grey when showExamButton is 0 or no retakes remain, and is otherwise blue with the
        // count, e.g. 2 remaining shows "（2次重考机会）".
        if(resultData.isLastPass()){
            llIsPass.setBackground(getResources().getDrawable(R.drawable.exam_pass_bg));
            tvExamIsPass.setText("合格");
            tvAgain.setTextColor(getResources().getColor(R.color.color_a5));
            tvResitTimes.setVisibility(View.GONE);
        }else{
            llIsPass.setBackground(getResources().getDrawable(R.drawable.exam_not_pass_bg));
            tvExamIsPass.setText("不合格");
            if(isGoOn){
                tvAgain.setText("继续考试");
                tvAgain.setTextColor(getResources().getColor(R.color.main_bule));
                tvResitTimes.setVisibility(View.GONE);
            }else if(resultData.getShowExamButton()==0){
                tvAgain.setTextColor(getResources().getColor(R.color.color_a5));
                tvResitTimes.setVisibility(View.GONE);
            }else if(resultData.getRemainExamCount()==0){
                tvAgain.setTextColor(getResources().getColor(R.color.color_a5));
                tvResitTimes.setVisibility(View.GONE);
            }else{
                tvAgain.setTextColor(getResources().getColor(R.color.main_bule));
                tvResitTimes.setVisibility(View.VISIBLE);
                tvResitTimes.setText("（"+resultData.getRemainExamCount()+"次重考机会）");
            }
        }
        // A fresh adapter is built from the whole response on every bind.
        adapter = new ExamRecordsAdapter(this,resultData);
        recordsList.setAdapter(adapter);
        recordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When publishResultType is 1, reports are withheld and a toast is shown instead.
                if(resultData.getPublishResultType()==1){
                    showToast("您不能查看考试报告");
                }else{
                    // The clicked row position is used directly as an index into getRecordList();
                    // that record's id becomes the report's paperId.
                    ExamRecordRespDTO vo = (ExamRecordRespDTO) resultData.getRecordList().get(position);
                    Bundle bundle=new Bundle();
                    bundle.putLong("paperId", vo.getId());
                    bundle.putLong("releaseStudentId", resultData.getReleaseStudentId());
                    bundle.putLong("releasePaperId", resultData.getReleasePaperId());
                    bundle.putString("examTitle",examTitle);
                    bundle.putInt("remainExamCount",resultData.getRemainExamCount());
                    TransitionUtil.startActivity(ExamRecordsActivity.this, ExamReportActivity.class, bundle);
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.exam_back_btn:
                finish();
                break;
            case R.id.ll_exam_again:
                // Nothing happens unless the server marks the button as shown with the value 1.
                if(resultData.getShowExamButton()==1){
                    if (isGoOn){
                        Bundle bundle=new Bundle();
                        // When resuming, paperId carries the release paper id, unlike the report
                        // path, which sends a record id.
                        bundle.putLong("paperId",releasePaperId);
                        bundle.putLong("releaseStudentId",releaseStudentId);
                        TransitionUtil.startActivity(ExamRecordsActivity.this, DoExaminationActivity.class,bundle);
                        finish();
                    }else{
                        // Passed exams and exams with no retakes left do nothing, which matches
                        // the grey button state set in setData.
                        if(resultData.isLastPass()){

                        }else if(resultData.getRemainExamCount()==0){

                        }else{
                            // A new attempt goes through the instructions screen with startExam 0
                            // and isCanExam true, and finish removes this results screen from the
                            // back stack.
                            Bundle bundle=new Bundle();
                            bundle.putString("textString", "开始考试");
                            bundle.putLong("startExam", 0);
                            bundle.putBoolean("isCanExam", true);
                            bundle.putLong("releaseStudentId", releaseStudentId);
                            bundle.putLong("releasePaperId", releasePaperId);
                            bundle.putString("examTitle",examTitle);
                            TransitionUtil.startActivity(ExamRecordsActivity.this, ExamInstructionsActivity.class, bundle);
                            finish();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
