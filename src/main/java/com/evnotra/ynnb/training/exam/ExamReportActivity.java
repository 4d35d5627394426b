/*
 * Shows the result of one exam attempt (score, pass or fail, time used, right and wrong counts and
 * a grid of questions), with buttons to review answers and to retake or resume the exam. setUpUI
 * reads the ids, title, remaining count and an optional preloaded result from the launching
 * bundle, and checks the cache for an unfinished attempt. initView then either renders the
 * preloaded result at once or fetches it through getData. Both paths fill the fields that onClick
 * later reads (results, isViewAnswer, sheetAdapter). Both also set the retake button from isGoOn,
 * the retake flag and a remaining count.
 */
package com.evnotra.ynnb.training.exam;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.exam.adapter.ExamReportAdapter;
import com.evnotra.ynnb.ui.view.MyGridView;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ExamPaperAnswerRespVO;
import com.evnotra.ynnb.vo.ExamQuestionAnswerRespVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamReportActivity extends BaseActivity implements View.OnClickListener {
	private GridView gvExamReport;
	private ExamReportAdapter sheetAdapter;
	private TextView tvExamScore, tvIsPass, tvExamUseTime, tvExamNumber,
			tvCount, tvAgain;
	private LinearLayout ll_is_pass;
	private Button btnReportError;
	private RelativeLayout btnReportCorrect;
	private long paperRecordId;// 考试结果返回id
	private long releaseStudentId;// 学生id
	private long releasePaperId;// 试卷id
	/**
	 * Copied from the loaded result; until a result arrives it stays false, so tapping the review
	 * button only shows the not-allowed toast.
	 */
	private boolean isViewAnswer = false;
	/**
	 * Null while a fetch is pending or after it fails; onClick checks for null before using it.
	 */
	private ExamPaperAnswerRespVO results;
	private ExamPaperAnswerRespVO resultsError;
	private String GET_EXAM_REPORT = Constants.NURSE_TRAIN_REQUEST_PREFIX
			+ "/nursetrain/app/exam/v2.1.2/recordDetail";
	private String examTitle;
	private View rootView;
	/**
	 * True when the cache holds an unfinished attempt of this release paper; the button is then
	 * labelled for resuming and onClick reopens the exam screen directly.
	 */
	private boolean isGoOn = false;
	/**
	 * Remaining retakes from the launching bundle, defaulting to 0; only the fetched path reads
	 * it, while the preloaded path takes the count from the result.
	 */
	private int remainExamCount;

	@Override
	public void setUpUI(Bundle arg0) {
		// Inflated once and kept, so a repeated setUpUI reuses the same view tree.
		if (rootView == null) {
			rootView = getLayoutInflater().inflate(
					R.layout.activity_exam_report, null);
		}
		// Each id defaults to 1 when the bundle lacks it; the key paperId feeds the record id sent
		// with the report request.
		this.paperRecordId = getBundle().getLong("paperId", 1l);
		this.releaseStudentId = getBundle().getLong("releaseStudentId", 1l);
		this.releasePaperId = getBundle().getLong("releasePaperId", 1l);
		examTitle = getIntent().getExtras().getString("examTitle");
		this.results = (ExamPaperAnswerRespVO) this.getBundle().getSerializable("examPaperAnswerRespVO");
		remainExamCount = getBundle().getInt("remainExamCount", 0);
		// 判断当前试卷是否有之前的存在
		isGoOn = CacheUtil.existUnfinishedPaper(this, releasePaperId);

		setContentView(rootView);
		setTitle("考试报告");
		initView();

	}

	private void initView() {
		gvExamReport = (MyGridView) findViewById(R.id.gv_exam_report);
		tvExamScore = (TextView) findViewById(R.id.tv_exam_score);
		tvIsPass = (TextView) findViewById(R.id.tv_is_pass);
		tvExamUseTime = (TextView) findViewById(R.id.tv_exam_use_time);
		tvExamNumber = (TextView) findViewById(R.id.tv_exam_number);
		tvCount = (TextView) findViewById(R.id.tv_count);
		ll_is_pass = (LinearLayout) findViewById(R.id.ll_is_pass);
		btnReportError = (Button) findViewById(R.id.btn_report_error);
		btnReportError.setOnClickListener(this);
		btnReportCorrect = (RelativeLayout) findViewById(R.id.btn_report_correct);
		btnReportCorrect.setOnClickListener(this);

		tvAgain = (TextView) findViewById(R.id.tv_again);

		if (results != null) {

			// The preloaded result overrides the bundle ids, so retake and resume use the ids
			// carried in the result.
			this.releaseStudentId = results.getReleaseStudentId();
			this.releasePaperId = results.getReleasePaperId();
			if (isGoOn) {
				tvAgain.setText("继续考试");
				tvExamNumber.setVisibility(View.GONE);
				btnReportCorrect.setVisibility(View.VISIBLE);
			} else {
				if(results.isRetake()){
					// A count of 0 hides the button; otherwise a count of 2, for example, shows
					// the retake label and the text for 2 remaining chances.
					if(results.getRemainExamCount() == 0){
						btnReportCorrect.setVisibility(View.GONE);
					}else{
						btnReportCorrect.setVisibility(View.VISIBLE);
						tvAgain.setText("再考一次");
						tvExamNumber.setVisibility(View.VISIBLE);
						tvExamNumber.setText("（" + String.valueOf(results.getRemainExamCount()) + "次重考机会）");
					}
				}else{
					btnReportCorrect.setVisibility(View.GONE);
				}
			}
			// setView runs after the branch above, so a passing result hides the retake button
			// even when the branch showed it.
			setView(results);
			isViewAnswer = results.isViewAnswer();
			sheetAdapter = new ExamReportAdapter(this, results);
			gvExamReport.setAdapter(sheetAdapter);
		} else {
			getData();
		}

	}

	// 获取考试报告数据
	private void getData() {
		// The loading dialog is dismissed in both callbacks, including on failure.
		showLoading2("");
		Map<String, String> params = new HashMap<String, String>();
		// Only the record id and student id are sent; releasePaperId is not part of the request.
		params.put("id", String.valueOf(this.paperRecordId));
		params.put("releaseStudentId", String.valueOf(this.releaseStudentId));
		HttpUtil.sendGetRequest(this, GET_EXAM_REPORT, params, false,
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
							results = result
									.toObject(ExamPaperAnswerRespVO.class);
							if (results != null) {
								// Here setView runs before the branch, so for a passing result the
								// branch can show the button again when isGoOn is set or retakes
								// remain.
								setView(results);
								isViewAnswer = results.isViewAnswer();
								sheetAdapter = new ExamReportAdapter(
										ExamReportActivity.this, results);
								gvExamReport.setAdapter(sheetAdapter);
								if (isGoOn) {
									tvAgain.setText("继续考试");
									tvExamNumber.setVisibility(View.GONE);
									btnReportCorrect.setVisibility(View.VISIBLE);
								} else {
									if(results.isRetake()){
										if(remainExamCount == 0){
											btnReportCorrect.setVisibility(View.GONE);
										}else{
											btnReportCorrect.setVisibility(View.VISIBLE);
											tvAgain.setText("再考一次");
											tvExamNumber.setVisibility(View.VISIBLE);
											tvExamNumber.setText("（" + remainExamCount + "次重考机会）");
										}
									}else{
										btnReportCorrect.setVisibility(View.GONE);
									}
									
								}
							}
						} else {
							// A non-success result only shows the server message; results stays
							// null on this path, because getData runs only when no result was
							// preloaded.
							showToast(result.getErrMsg());
						}
					}
				});

	}

	private void setView(ExamPaperAnswerRespVO results) {
		tvExamScore.setText(String.valueOf(results.getScore()));
		if (results.isPass()) {
			tvIsPass.setText("考试合格");
			tvExamScore.setBackground(getResources().getDrawable(
					R.drawable.exam_bg_blue));
			btnReportCorrect.setVisibility(View.GONE);
		} else {
			tvIsPass.setText("考试不合格");
			tvExamScore.setBackground(getResources().getDrawable(
					R.drawable.exam_bg_red));
		}
		// Splits seconds into hours, minutes and seconds; e.g. 3725 gives hour 1, minute 62 - 60 =
		// 2, second 3725 - 3600 - 120 = 5, shown as 01:02:05. More than 99 hours prints with extra
		// digits.
		int hour = results.getUseTime() / 3600;
		int minute = results.getUseTime() / 60 - (hour * 60);
		int second = results.getUseTime() - hour * 60 * 60 - minute * 60;
		String hourStr = String.format("%02d", hour);
		String minuteStr = String.format("%02d", minute);
		String secondStr = String.format("%02d", second);

		tvExamUseTime.setText("总用时：" + hourStr + ":" + minuteStr + ":"
				+ secondStr);

		// Html.fromHtml renders the two counts in their own colours between grey labels.
		tvCount.setText(Html.fromHtml("<font color=#ABABAB>正确</font>"
				+ "<font color=#FF151515>" + results.getSuccessCount()
				+ "</font>" + "<font color=#ABABAB>题,错误</font>"
				+ "<font color=#FF7B7B>" + results.getFailCount() + "</font>"
				+ "<font color=#ABABAB>题</font>"));
	}

	/*
	 * 错题列表
	 */
	@SuppressWarnings("deprecation")
	private void getErrorExam(ExamPaperAnswerRespVO results) {
		// Copies the summary fields and keeps only the questions whose isCorrect is false, storing
		// the result in resultsError; the for-each needs a non-null question list.
		resultsError = new ExamPaperAnswerRespVO();
		resultsError.setTotal(results.getTotal());
		resultsError.setExamTimes(results.getExamTimes());
		resultsError.setFailCount(results.getFailCount());
		resultsError.setPass(results.isPass());
		resultsError.setRetake(results.isRetake());
		resultsError.setUseTime(results.getUseTime());
		resultsError.setSuccessCount(results.getSuccessCount());
		resultsError.setStatus(results.getStatus());
		resultsError.setScore(results.getScore());
		// 重新组错题卷
		List<ExamQuestionAnswerRespVO> examQuestionAnswerRespList = new ArrayList<ExamQuestionAnswerRespVO>();
		for (ExamQuestionAnswerRespVO answerRespVO : results
				.getExamQuestionAnswerRespList()) {
			if (!answerRespVO.isCorrect()) {
				examQuestionAnswerRespList.add(answerRespVO);
			}
		}
		resultsError
				.setExamQuestionAnswerRespList(examQuestionAnswerRespList);
	}

	/**
	 * 错题 | 重考
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 查看错题
		case R.id.btn_report_error:
			Map<String, String> params = new HashMap<String, String>();
			params.put("browse_in_page_type", "click");
			params.put("browse_in_page_id", "40201010303");
			AliyunLogUtil.sendBrowseActionLog(this,
					"317hu_android_browse_action",
					"bz_317hu_prod_app_browse_action", params);
			// Review needs the result to allow viewing answers and a non-empty question list, and
			// opens at position 0 with the full result.
			if (isViewAnswer) {
				if (results != null) {
					if (results.getExamQuestionAnswerRespList().size() > 0) {
						Bundle bundle = new Bundle();
						bundle.putInt("currentPosition", 0);
						bundle.putSerializable("examAllPaperAnswerRespVO",
								results);
						bundle.putString("titleName", "错题分析");
						TransitionUtil.startActivity(this,
								ReviewExaminationAnalysisActivity.class,
								bundle);
					} else {
						showToast("未获取到相关考试信息！");
					}
				}
			} else {
				showToast("考试答案不允许查看！");
			}

			break;
		case R.id.btn_report_correct:
		// Resume path: reopens the exam screen for the release paper and finishes this report.
		if (isGoOn) {
			Bundle bundle = new Bundle();
			bundle.putLong("paperId", releasePaperId);
			bundle.putLong("releaseStudentId", releaseStudentId);
			TransitionUtil.startActivity(this, DoExaminationActivity.class,
					bundle);
			finish();
		} else {

			// Retake path: logs the click, then opens the instructions screen with the ids and
			// title; this report stays open.
			Map<String, String> params1 = new HashMap<String, String>();
			params1.put("browse_in_page_type", "click");
			params1.put("browse_in_page_id", "40201010302");
			AliyunLogUtil.sendBrowseActionLog(this,
					"317hu_android_browse_action",
					"bz_317hu_prod_app_browse_action", params1);
			// 重考
			Bundle bundle = new Bundle();
			bundle.putString("textString", "开始考试");
			bundle.putLong("startExam", 0);
			bundle.putBoolean("isCanExam", true);
			bundle.putLong("releaseStudentId", this.releaseStudentId);
			bundle.putLong("releasePaperId", this.releasePaperId);
			bundle.putString("examTitle", examTitle);
			TransitionUtil.startActivity(this,
					ExamInstructionsActivity.class, bundle);
		}
			break;
		}
	}
}
