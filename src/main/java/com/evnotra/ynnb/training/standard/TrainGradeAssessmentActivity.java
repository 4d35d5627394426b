/*
 * Shows one training plan's assessment, lets the user enter scores, and sends them to the server
 * either as a saved draft or as a final submission. setUpUI reads the plan id and the
 * inputScoreFunc flag from the bundle, then initView binds the views and calls getAssessmentData,
 * whose success callback hands the response to setView. setView rebuilds sumbitList with one post
 * entry per detail row and passes it to the adapter along with that detail list. Saving and
 * submitting both strip the "分" suffix from each score, post sumbitList as JSON, and reload the
 * data on success; submitting also sends a local broadcast asking the home page to refresh.
 */
package com.evnotra.ynnb.training.standard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.standard.adapter.TrainGradeAssessmentAdapter;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.TrainPlanResultDetailPostDTO;
import com.evnotra.ynnb.vo.TrainPlanResultRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 培训成绩考核页面
 */

public class TrainGradeAssessmentActivity extends BaseActivity implements View.OnClickListener{

	private View rootView;			//功能入口中控件的根视图
	/**
	 * Defaults to true when the bundle lacks it; when false, setView hides save, submit and the
	 * warning whatever the score status is.
	 */
	private boolean inputScoreFunc; // 录入成绩的功能入口

	// 标题布局相关
	private TextView tvAssessmentTitle,tvAssessmentTime,tvAssessmentWarn,tvAssessmentStandard;
	
	// 考核详情相关
	private ListView lvAssessment;
	private Button btnSumbitGrade;
	
	/**
	 * Defaults to 0 when the bundle has no "id"; it is the only query parameter of the detail
	 * request.
	 */
	private long id;
	private TrainGradeAssessmentAdapter adapter;
	private TrainPlanResultRespDTO trainPlanResultRespDTO;
	private AlertDialog alertDialog;
	
	private LocalBroadcastManager manager;		// 本地广播管理
	
	//接口相关
	private String GET_TRAIN_GRADE_ASSESSMENT = Constants.NURSE_TRAIN_REQUEST_PREFIX +
			"/nursetrain/app/read/train/plan/trainPlanResultRead/v2.5.9/trainPlan/examDetail";
	private String POST_TRAIN_GRADE_ASSESSMENT = Constants.NURSE_TRAIN_REQUEST_PREFIX +
			"/nursetrain/app/write/train/plan/trainPlanResultWrite/v2.7.3/trainPlan/submitScore";
	private String SAVE_TRAIN_GRADE_ASSESSMENT = Constants.NURSE_TRAIN_REQUEST_PREFIX +
			"/nursetrain/app/write/train/plan/trainPlanResultWrite/v2.7.3/trainPlan/saveScore";
	
	/**
	 * Entry i matches detail row i of the last response, so its order must stay aligned with the
	 * list given to the adapter.
	 */
	private List<TrainPlanResultDetailPostDTO> sumbitList = new ArrayList<TrainPlanResultDetailPostDTO>();//提交时封装数据的集合
	
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// An inflated root view is reused rather than inflated again.
		if(rootView==null){
			rootView = getLayoutInflater().inflate(R.layout.activity_train_grade_assessment, null);
		}
		setContentView(rootView);
		id = getBundle().getLong("id", 0);
		inputScoreFunc = getBundle().getBoolean("inputScoreFunc", true);
		if(inputScoreFunc){
			setTitle("培训成绩考核");
		}else{
			setTitle("培训详情");
		}
		initView();
		
		// sendReloadHomeTrain needs this manager. It is only reached from the submit callback,
		// which runs after setUpUI has finished.
		manager = LocalBroadcastManager.getInstance(this);
	}
	
	private void initView(){
		tvAssessmentTitle = (TextView) findViewById(R.id.tv_assessment_title);
		tvAssessmentTime = (TextView) findViewById(R.id.tv_assessment_time);
		tvAssessmentWarn = (TextView) findViewById(R.id.tv_assessment_warn);
		tvAssessmentStandard = (TextView) findViewById(R.id.tv_assessment_standard);
		lvAssessment = (ListView) findViewById(R.id.lv_assessment);
		btnSumbitGrade = (Button) findViewById(R.id.btn_sumbit_grade);
		btnSumbitGrade.setOnClickListener(this);
		
		getAssessmentData();
	}
	
	/**
	 *@Description: 获取考核数据
	 *
	 */
	private void getAssessmentData(){
		// Every callback branch dismisses this loading dialog, whether the request succeeds or
		// fails.
		showLoading2("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(id));
		HttpUtil.sendGetRequest(this, GET_TRAIN_GRADE_ASSESSMENT, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if(result.isSuccess()){
					// Kept in a field so that saving and submitting can fall back to the server's
					// original scores.
					trainPlanResultRespDTO = result.toObject(TrainPlanResultRespDTO.class);
					setView(trainPlanResultRespDTO);
				}else{
					showToast(result.getErrMsg());
				}
				
			}
			
		});
	}
	
	private void setView(TrainPlanResultRespDTO trainPlanResultRespDTO){
		//根据返回数据进行数据填充
		tvAssessmentTitle.setText(trainPlanResultRespDTO.getContent());
		//根据返回数据初始化提交时的model集合
		sumbitList.clear();
		// Clearing first stops rows from doubling when data is reloaded after a save or submit.
		// For example, a server score of 85 becomes "85分" here, and a row with an empty score is
		// added with no score.
		for (int i = 0; i < trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList().size(); i++) {
			TrainPlanResultDetailPostDTO trainPlanResultDetailPostDTO = new TrainPlanResultDetailPostDTO();
			trainPlanResultDetailPostDTO.setId(trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList().get(i).getId());
			if(!BaseUtil.isEmpty(trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList().get(i).getScore())){
				trainPlanResultDetailPostDTO.setScore(trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList().get(i).getScore()+"分");
			}
			sumbitList.add(trainPlanResultDetailPostDTO);
		}
		tvAssessmentTime.setText("培训时间："+DateUtil.date2TimeStr(trainPlanResultRespDTO.getStartTime())
				+"-"+DateUtil.date2TimeStr(trainPlanResultRespDTO.getEndTime()));
		
		//详情数据填充
		if(adapter==null){
			// After a reload the existing adapter gets the new lists through setData instead of
			// being created again.
			adapter = new TrainGradeAssessmentAdapter(this, trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList(), sumbitList, trainPlanResultRespDTO.getScoreStatus());
		}else{
			adapter.setData(trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList(), sumbitList, trainPlanResultRespDTO.getScoreStatus());
		}
		lvAssessment.setAdapter(adapter);
		// A scoreStatus of 1 is treated as already assessed, so both the save text and the submit
		// button are hidden.
		if(trainPlanResultRespDTO.getScoreStatus()==1){//已考核状态，不显示保存按钮不显示提交按钮
			setRightText("");
			btnSumbitGrade.setVisibility(View.GONE);
		}else{//未考核状态，显示保存按钮显示提交按钮
			setRightText("保存");
			btnSumbitGrade.setVisibility(View.VISIBLE);
			setRightTextClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//保存按钮事件
					saveGradeData();
				}
			});
		}
		// Runs after the status branch and overrides it. The right text's listener is replaced
		// with one that does nothing, so a listener set earlier cannot still save.
		if(!inputScoreFunc){//不显示保存提交
			setRightText("");
			setRightTextClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			tvAssessmentWarn.setVisibility(View.GONE);
			btnSumbitGrade.setVisibility(View.GONE);
		}
	}
	
	/**
	 *@Description: 提交成绩
	 *
	 */
	public void sumbitGradeData() {
		// Scores are normalised in place. For example, "85分" becomes "85". An empty entry takes
		// the original server score when row i exists and has one; otherwise it stays empty. The
		// list keeps these stripped values until the next successful load rebuilds it.
		for (int i = 0; i < sumbitList.size(); i++) {
			if(!BaseUtil.isEmpty(sumbitList.get(i).getScore())){
				sumbitList.get(i).setScore(sumbitList.get(i).getScore().replace("分", ""));
			}else if(trainPlanResultRespDTO!=null&&trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList().size()>=i+1
					&&!BaseUtil.isEmpty(trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList().get(i).getScore())){
				sumbitList.get(i).setScore(trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList().get(i).getScore());//未修改,取原来的值
			}
		}
		
		showLoading2("");
		Map<String,String> params = new HashMap<String, String>();
		// The whole list is serialised with fastjson into a single "data" form parameter.
		params.put("data", JSON.toJSONString(sumbitList));
		HttpUtil.sendPostRequest(this, POST_TRAIN_GRADE_ASSESSMENT, params, false,
				new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					// The home-page broadcast goes out before the reload, so the home list
					// refreshes even though this screen's own reload is still in progress.
					sendReloadHomeTrain();
					showToast("录入成功！");
					getAssessmentData();
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
		
	}
	
	/**
	 *@Description: 保存成绩
	 *
	 */
	public void saveGradeData() {
		// Uses the same suffix stripping and fallback to original scores as sumbitGradeData, so
		// both endpoints receive scores in the same form.
		for (int i = 0; i < sumbitList.size(); i++) {
			if(!BaseUtil.isEmpty(sumbitList.get(i).getScore())){
				sumbitList.get(i).setScore(sumbitList.get(i).getScore().replace("分", ""));
			}else if(trainPlanResultRespDTO!=null&&trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList().size()>=i+1
					&&!BaseUtil.isEmpty(trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList().get(i).getScore())){
				sumbitList.get(i).setScore(trainPlanResultRespDTO.getTrainPlanResultDetailRespDTOList().get(i).getScore());//未修改,取原来的值
			}
		}
		
		showLoading2("");
		Map<String,String> params = new HashMap<String, String>();
		params.put("data", JSON.toJSONString(sumbitList));
		HttpUtil.sendPostRequest(this, SAVE_TRAIN_GRADE_ASSESSMENT, params, false,
				new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					showToast("保存成功！");
					// The reload runs setView again, which rebuilds sumbitList from the server and
					// adds the "分" suffix back.
					getAssessmentData();
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
		
	}
	
	/**
	 *@Description: 通知首页刷新培训模块
	 *
	 */
	private void sendReloadHomeTrain() {
		Intent intent = new Intent();
		// A receiver must register this exact action with the local manager. A
		// LocalBroadcastManager delivers only inside this app's process.
		intent.setAction("RELOAD_HOME_TRAIN_ITEMS");
		manager.sendBroadcast(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sumbit_grade://提交
			// Counts entries that still have an empty score so the dialog can warn about them. For
			// example, three entries with one empty give a message that mentions 1 student. A
			// count of zero uses the shorter message.
			if(!BaseUtil.isEmpty(sumbitList)){
				int sumNumber = 0;//这个数字是未填成绩的学员数量
				for (int i = 0; i < sumbitList.size(); i++) {
					if(BaseUtil.isEmpty(sumbitList.get(i).getScore())){
						sumNumber++;
					}
				}
				if(sumNumber==0){//都填全了的情况
					alertDialog = new AlertDialog(this).setDisplayMsg("确认提交成绩？提交之后不得再修改成绩！", " ", false);
				}else{
					alertDialog = new AlertDialog(this).setDisplayMsg("确认提交成绩？提交之后不得再修改成绩，还有"+sumNumber+"位学员成绩未录入，将视为缺考。", " ", false);
				}
				// Cancel only closes the dialog, and sumbitList is left unchanged.
				alertDialog.setNegative("取消", new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						alertDialog.dismiss();
					}
				});
				// Confirming closes the dialog before sumbitGradeData starts its request and shows
				// the loading dialog.
				alertDialog.setPositive("确定", new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						alertDialog.dismiss();
						sumbitGradeData();
					}
				});
				alertDialog.show();
			}else{
				// Reached when sumbitList is empty, for example before the first load finishes or
				// when the plan has no detail rows.
				showToast("暂无可提交的成绩");
			}
			break;

		default:
			break;
		}
	}

}
