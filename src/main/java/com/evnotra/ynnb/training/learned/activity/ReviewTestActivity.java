/*
 * Shows a finished exam paper one question at a time, with its options, for review. setUpUI reads
 * the paper, start position and backViewIndex from the bundle. getData then either uses the paper
 * it was given or fetches it by releaseId. prepareData picks the question list, and refreshUI
 * binds the question at currentPosition. The previous and next controls move currentPosition and
 * rebind after a slide transition, the answer sheet control opens the grid of all questions, and
 * onNewIntent jumps to the index carried by a new intent.
 */
package com.evnotra.ynnb.training.learned.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.exam.adapter.ReviewTestChoicesAdapter;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AccountPaperAnswerRespVO;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ExerciseAnswerRespVO;
import com.evnotra.ynnb.vo.ExerciseItemRespVO;
import com.evnotra.ynnb.vo.enums.TransitionType;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 试卷解析
 */
public class ReviewTestActivity extends BaseActivity implements View.OnClickListener {

	private View rootView;
	private long releaseId;// 考试发布id
	/**
	 * Endpoint for the paper record; getData sends releaseId to it as the "id" query parameter.
	 */
	private String GET_EXERCISE_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/exercise/v2.3.6/getPaperRecordDetail";
	private AccountPaperAnswerRespVO accountPaperAnswerRespVO;// 考试成绩信息
	private String[] questionTypes = new String[] { "单选", "多选", "判断" };// 问题类型
	/**
	 * Zero-based index into exerciseAnswerRespDTOList that refreshUI reads on every bind, so it
	 * has to stay within 0 to totalSize - 1.
	 */
	private int currentPosition = 0;// 当前问题位置
	/**
	 * -1 means there is no jump target; any other value makes getData skip both the passed-in and
	 * the server paths.
	 */
	private int backViewIndex;// 返回的试题位置
	private String titleName;// 界面显示的标题名称
	/**
	 * Set by prepareData from the size of the question list; the next control stops at totalSize -
	 * 1.
	 */
	private int totalSize = 0;// 试题总数
	private TextView tvQuestionNo, tvQuestionType, tvQuestionContent;
	private ListView lvChoices;
	private List<ExerciseAnswerRespVO> exerciseAnswerRespDTOList = new ArrayList<ExerciseAnswerRespVO>();// 试题
	private List<ExerciseItemRespVO> exerciseItemRespDTOList = new ArrayList<ExerciseItemRespVO>();// 选项
	private ReviewTestChoicesAdapter choicesAdapter;
	private TextView tvLastQuestion, tvNextQuestion, tvAnswerSheet;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		rootView = getLayoutInflater().inflate(R.layout.activity_review_examination_mistakes, null);
		setContentView(rootView);

		// When the caller omits a key, these defaults apply: releaseId 0, position 0,
		// backViewIndex -1 and the default title.
		releaseId = getBundle().getLong("releaseId", 0L);
		accountPaperAnswerRespVO = (AccountPaperAnswerRespVO) getBundle().getSerializable("accountPaperAnswerRespVO");
		currentPosition = getBundle().getInt("currentPosition", 0);
		backViewIndex = getBundle().getInt("backViewIndex", -1);
		titleName = getBundle().getString("titleName", "试题解析");
		setTitle(titleName);

		// Views must be looked up before getData, because prepareData and refreshUI write to them,
		// and they do so at once when a paper was passed in.
		initViews();
		getData();
	}

	private void initViews() {
		tvQuestionNo = (TextView) findViewById(R.id.tv_question_no);
		tvQuestionType = (TextView) findViewById(R.id.tv_question_type);
		tvQuestionContent = (TextView) findViewById(R.id.tv_question_content);
		lvChoices = (ListView) findViewById(R.id.lv_choices);

		tvLastQuestion = (TextView) findViewById(R.id.tv_last_question);
		tvNextQuestion = (TextView) findViewById(R.id.tv_next_question);
		tvAnswerSheet = (TextView) findViewById(R.id.tv_answer_sheet);

		tvLastQuestion.setOnClickListener(this);
		tvNextQuestion.setOnClickListener(this);
		tvAnswerSheet.setOnClickListener(this);
	}

	/**
	 * 获取试题详情
	 */
	private void getData() {
		if (backViewIndex != -1) {
			// 带有backViewIndex时这里不加载数据
		} else {
			if (accountPaperAnswerRespVO != null) {
				// 已有考试数据，直接刷新界面
				prepareData();
			} else {
				// 没有考试数据时从服务器加载
				showLoading2("");
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", String.valueOf(releaseId));
				HttpUtil.sendGetRequest(ReviewTestActivity.this, GET_EXERCISE_DETAIL, params, false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException arg0, String arg1) {
						dismissProgressDialog();
					}

					@Override
					public void onSucceed(BaseResult baseResult) {
						dismissProgressDialog();
						// The body is parsed only on a successful result; otherwise the server's
						// error message is shown as a toast and nothing is bound.
						if (baseResult.isSuccess()) {
							// 获取成功 返回试题数据
							accountPaperAnswerRespVO = baseResult.toObject(AccountPaperAnswerRespVO.class);
							prepareData();
						} else {
							showToast(baseResult.getErrMsg());
						}
					}
				});
			}
		}
	}

	/**
	 * 组织数据
	 */
	private void prepareData() {
		// totalSize is read before the emptiness check; a null question list counts as zero and
		// reaches the empty branch.
		totalSize = accountPaperAnswerRespVO.getExerciseAnswerRespDTOList() == null ? 0 : accountPaperAnswerRespVO.getExerciseAnswerRespDTOList().size();
		if (!BaseUtil.isEmpty(accountPaperAnswerRespVO.getExerciseAnswerRespDTOList())) {
			exerciseAnswerRespDTOList = accountPaperAnswerRespVO.getExerciseAnswerRespDTOList();
			// The question at currentPosition is bound only when it has options; a question
			// without options shows a toast and refreshUI is not called.
			if (!BaseUtil.isEmpty(exerciseAnswerRespDTOList.get(currentPosition).getExerciseItemRespDTOList())) {
				exerciseItemRespDTOList = exerciseAnswerRespDTOList.get(currentPosition).getExerciseItemRespDTOList();
				refreshUI();
			} else {
				showToast("该试题选项为空");
			}
		} else {
			// An empty paper leaves nothing to move through, so the previous, next and answer
			// sheet controls are made non-clickable.
			tvAnswerSheet.setClickable(false);
			tvLastQuestion.setClickable(false);
			tvNextQuestion.setClickable(false);
			showToast("该试卷题目为空");
		}
	}

	// 刷新UI
	private void refreshUI() {
		// The adapter is created on the first bind and afterwards re-pointed at each new question,
		// so the ListView keeps one adapter across navigation.
		if (choicesAdapter == null) {
			choicesAdapter = new ReviewTestChoicesAdapter(ReviewTestActivity.this, exerciseAnswerRespDTOList.get(currentPosition));
			lvChoices.setAdapter(choicesAdapter);
		} else {
			choicesAdapter.setExerciseItemRespDTOList(exerciseAnswerRespDTOList.get(currentPosition));
			choicesAdapter.notifyDataSetChanged();
		}

		tvQuestionNo.setText(exerciseAnswerRespDTOList.get(currentPosition).getNo() + ".");// 题号
		// The question type is 1-based while the label array is 0-based, so type 1 picks the first
		// label and type 3 the third.
		tvQuestionType.setText(questionTypes[exerciseAnswerRespDTOList.get(currentPosition).getType() - 1]);// 题型
		tvQuestionContent.setText(exerciseAnswerRespDTOList.get(currentPosition).getName());// 题干

		// The arrows are greyed at the ends rather than hidden: with totalSize 5, position 0 greys
		// previous, position 4 greys next, and positions 1 to 3 show both in blue.
		if (currentPosition <= 0) {
			tvLastQuestion.setTextColor(ActivityCompat.getColor(this, R.color.grayd));
		} else {
			tvLastQuestion.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
		}
		if (currentPosition >= totalSize - 1) {
			tvNextQuestion.setTextColor(ActivityCompat.getColor(this, R.color.grayd));
		} else {
			tvNextQuestion.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 跳到intent指定的试题并刷新页面
		backViewIndex = intent.getIntExtra("backViewIndex", -1);
		// The index from the intent becomes the current position as it stands, and it is -1 when
		// the extra is absent.
		currentPosition = backViewIndex;
		refreshUI();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_last_question:
			// The position changes before the transition, and refreshUI runs only in the done
			// trigger, so the options list slides out, is rebound to the new question while
			// hidden, then is shown again.
			if (currentPosition > 0) {
				currentPosition--;
				tvNextQuestion.setVisibility(View.VISIBLE);

				TransitionUtil.setVisibility((ViewGroup) rootView, lvChoices, View.GONE, TransitionType.SLIDE_RIGHT, 500,
                        new TransitionUtil.TransitionDoneTrigger() {

                            @Override
                            public void exec() {
                                refreshUI();
                                lvChoices.setVisibility(View.VISIBLE);
                            }
                        });
			}
			break;
		case R.id.tv_next_question:
			// Same sequence as previous, sliding the other way; the bound is totalSize - 1, the
			// last valid index.
			if (currentPosition < totalSize - 1) {
				currentPosition++;
				tvLastQuestion.setVisibility(View.VISIBLE);

				TransitionUtil.setVisibility((ViewGroup) rootView, lvChoices, View.GONE, TransitionType.SLIDE_LEFT, 500,
                        new TransitionUtil.TransitionDoneTrigger() {

                            @Override
                            public void exec() {
                                refreshUI();
                                lvChoices.setVisibility(View.VISIBLE);
                            }
                        });
			}
			break;
		case R.id.tv_answer_sheet:
			Bundle bundle = new Bundle();
			// The whole paper goes to the answer sheet so it can colour every question and send
			// back an index.
			bundle.putSerializable("accountPaperAnswerRespVO", accountPaperAnswerRespVO);
			TransitionUtil.startActivity(ReviewTestActivity.this, ReviewTestAnswerSheetActivity.class, bundle);
			break;

		default:
			break;
		}
	}
}
