/*
 * Runs a timed exam. It loads a paper from the local cache or the server, shows one question at a
 * time, records choice and fill-in-the-blank answers into the shared examPaperRespVO, and submits
 * them. Startup runs setUpUI, then getData, then prepareData, which starts the countdown and
 * resets the position, then refreshUI; each navigation first copies typed blanks back through
 * setBlankItemValues, then moves currentPosition, caches the paper and redraws. Until a submission
 * succeeds, the paper is cached on every move, pause and state save, so a relaunch resumes at the
 * stored question with elapsed time measured from the stored start. Submission can come from the
 * confirm dialog, the back dialog, the answer sheet result, the timer running out or too many
 * pauses; getExamPaperAnswerReqDTO builds the request and parseExamPaperAnswerRespVO turns the
 * reply into the report model.
 */
package com.evnotra.ynnb.training.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.exam.adapter.ChoicesAdapter;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.ui.view.NoScrollListView;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.NetworkConfigUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ExamPaperAnswerRespVO;
import com.evnotra.ynnb.vo.ExamPaperRespVO;
import com.evnotra.ynnb.vo.ExamQuestionAnswerRespVO;
import com.evnotra.ynnb.vo.ExamQuestionItemAnswerRespVO;
import com.evnotra.ynnb.vo.ExamQuestionItemRespVO;
import com.evnotra.ynnb.vo.ExamQuestionRespVO;
import com.evnotra.ynnb.vo.NewExamPaperAnswerReqDTO;
import com.evnotra.ynnb.vo.NewExamPaperAnswerRespDTO;
import com.evnotra.ynnb.vo.NewExamQuestionAnswerReqDTO;
import com.evnotra.ynnb.vo.NewExamQuestionAnswerRespDTO;
import com.evnotra.ynnb.vo.enums.TransitionType;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own button clicks through onClick, so the four navigation and submit views share one
 * listener.
 */
public class DoExaminationActivity extends BaseActivity implements View.OnClickListener, ExamDataSupport
{
	private ScrollView svWrapper;
	private TextView tvQuestionNo;
	private TextView tvQuestionType;
	private TextView tvQuestionContent;
	private TextView tvLastQuestion;
	private TextView tvNextQuestion;
	private TextView tvAnswerSheet;
	private TextView tvSubmitAnswers;
	private NoScrollListView lvChoices;
	private LinearLayout llQuestionBlanks;
	private ChoicesAdapter choicesAdapter;
	private ProgressBar pbExam;
	private TextView tvCurrentIndex;
	private TextView tvTotalSize;

	/**
	 * Keys both the cached paper and the per-paper leave counter in CacheUtil; it defaults to 1
	 * when the bundle has no value.
	 */
	private long paperId;
	private long releaseStudentId;
	private CountDownTimer timer;
	private AlertDialog submitAlertDialog;
	/**
	 * Index into questionRespData of the question on screen; refreshUI, setBlankItemValues and
	 * saveExamPaper all read it, so it must stay within 0..totalSize-1.
	 */
	private int currentPosition = 0;
	/**
	 * Question count, set in prepareData; it bounds forward navigation and feeds the progress bar.
	 */
	private int totalSize = 0;
	/**
	 * Set in onPause and cleared by broadcastReceiverHandler or onResume; if it is still set when
	 * onResume runs, the pause counts as leaving the exam.
	 */
	private boolean isAbnormal = false;

	private ExamPaperRespVO examPaperRespVO = new ExamPaperRespVO();
	private List<ExamQuestionRespVO> questionRespData = new ArrayList<>();
	private List<ExamQuestionItemRespVO> questionItemRespData = new ArrayList<>();
	/**
	 * Once true, saveExamPaper stops writing, so the cache entry removed after submission is not
	 * written back by a later pause.
	 */
	private boolean submitSuccess = false;
	private LocalBroadcastManager manager;
	/**
	 * -1 means a fresh launch that loads data in getData; any other value, arriving through
	 * onNewIntent, is a question index to jump to.
	 */
	private int backViewIndex;
	/**
	 * Loops once started, re-posting itself every minute; onResume starts it and onDestroy removes
	 * its messages.
	 */
	private Handler serverTimeHandler = new GetServerTimeHandler(this);

	private View rootView;


	@Override
	public void setUpUI(Bundle savedInstanceState)
	{
		// The inflated root is kept because TransitionUtil animates inside it as a ViewGroup.
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_do_examination, null);
		setContentView(rootView);
		setCanCapture(false);
		// Both ids fall back to 1 and backViewIndex falls back to -1 when the launching bundle
		// lacks them.
		paperId = getBundle().getLong("paperId", 1);
		releaseStudentId = getBundle().getLong("releaseStudentId", 1);
		backViewIndex = getBundle().getInt("backViewIndex", -1);
		// Views are bound before getData, because a cached paper makes getData call refreshUI
		// right away.
		initViews();
		getBackView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		getData();
		initAlertDialogs();
		registerCheatListener();
		// manager is read only by sendReloadHomeTrain after a submission reply, so it is ready
		// long before it is first needed.
		manager = LocalBroadcastManager.getInstance(this);

	}

	private void initViews()
	{
		svWrapper = (ScrollView) findViewById(R.id.sv_wrapper);
		tvQuestionNo = (TextView) findViewById(R.id.tv_question_no);
		tvQuestionType = (TextView) findViewById(R.id.tv_question_type);
		tvQuestionContent = (TextView) findViewById(R.id.tv_question_content);
		tvLastQuestion = (TextView) findViewById(R.id.tv_last_question);
		tvNextQuestion = (TextView) findViewById(R.id.tv_next_question);
		tvAnswerSheet = (TextView) findViewById(R.id.tv_answer_sheet);
		tvSubmitAnswers = (TextView) findViewById(R.id.tv_submit_answers);
		lvChoices = (NoScrollListView) findViewById(R.id.lv_choices);
		llQuestionBlanks = (LinearLayout) findViewById(R.id.ll_question_blanks);
		pbExam = (ProgressBar) findViewById(R.id.pb_exam);
		tvCurrentIndex = (TextView) findViewById(R.id.tv_current_index);
		tvTotalSize = (TextView) findViewById(R.id.tv_total_size);

		tvLastQuestion.setOnClickListener(this);
		tvNextQuestion.setOnClickListener(this);
		tvAnswerSheet.setOnClickListener(this);
		tvSubmitAnswers.setOnClickListener(this);
	}

	private void initAlertDialogs()
	{
		// The confirm dialog is built once and reused for every press of the submit button.
		if (submitAlertDialog == null)
		{
			submitAlertDialog = new AlertDialog(this);
			submitAlertDialog.setDisplayMsg("温馨提示", "您确定要结束考试并提交答卷？", false);
			submitAlertDialog.setNegative("取消", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					submitAlertDialog.dismiss();
				}
			});
			submitAlertDialog.setPositive("确定", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					submitAlertDialog.dismiss();
					// The end time is stamped before the request is built, so it reflects the
					// moment of confirmation.
					examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
					NewExamPaperAnswerReqDTO examPaperAnswerReqVO = getExamPaperAnswerReqDTO();
					// false keeps the unanswered-question check in submitAnswers, so a manual
					// submit is refused while any question is open.
					submitAnswers(examPaperAnswerReqVO, false);
					Map<String, String> params = new HashMap<>();
					params.put("browse_in_page_type", "click");
					params.put("browse_in_page_id", "40201010301");
					AliyunLogUtil.sendBrowseActionLog(DoExaminationActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
				}
			});
		}
	}

	private void setRightTime(int durationSeconds)
	{
		// Ticks every second for durationSeconds; a duration of 0 lets onFinish fire almost at
		// once, which auto-submits.
		timer = new CountDownTimer(durationSeconds * 1000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				// For 3,725,000 ms left: hour 1, minute 62-60 = 2, second 3725-3600-120 = 5, shown
				// as 01:02:05.
				long hour = millisUntilFinished / (1000 * 60 * 60);
				long minute = millisUntilFinished / (1000 * 60) - 60 * hour;
				long second = millisUntilFinished / 1000 - hour * 60 * 60 - minute * 60;
				String hourStr = String.format("%02d", hour);
				String minuteStr = String.format("%02d", minute);
				String secondStr = String.format("%02d", second);
				// Only the minute component is tested, so 01:05:00 turns the text pink just as
				// 00:05:00 does.
				if (minute < 10)
				{
					getRightTextView().setTextColor(getResources().getColor(R.color.pink_text));
				} else
				{
					getRightTextView().setTextColor(getResources().getColor(R.color.main_bule));
				}
				setRightText(hourStr + ":" + minuteStr + ":" + secondStr);
			}

			@Override
			public void onFinish()
			{
				showToastLong("亲，时间已到，已自动提交试卷了！");
				// An end time already stored, for example by saveExamPaper, is kept; a fresh one
				// is set only when none exists.
				if (examPaperRespVO.getDoEndTime() == null)
					examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
				NewExamPaperAnswerReqDTO examPaperAnswerReqVO = getExamPaperAnswerReqDTO();
				// true skips the unanswered check, so time running out always sends the paper.
				submitAnswers(examPaperAnswerReqVO, true);
			}
		};
		timer.start();
	}

	private void getData()
	{
		// Only a fresh launch loads data; a relaunch that carries a question index goes through
		// onNewIntent instead.
		if (backViewIndex == -1)
		{
			examPaperRespVO = CacheUtil.getExamPaper(this, paperId);
			// A positive id means a paper was cached by an earlier saveExamPaper, so the exam
			// resumes without a request.
			if (examPaperRespVO.getId() > 0)
			{
				prepareData();
				// Read after prepareData, because prepareData resets currentPosition to 0.
				currentPosition = examPaperRespVO.getCurrentPosition();
				refreshUI();
			} else
			{
				showLoading2Uncanceled("获取数据中，请勿操作");
				Map<String, String> params = new HashMap<>();
				params.put("accountId", CacheUtil.getUserId());
				params.put("releaseStudentId", String.valueOf(releaseStudentId));
				params.put("deviceNumber", CommonUtil.getDeviceId(this));
				// The device id is sent along with the account and release ids; the loading dialog
				// cannot be cancelled until a callback dismisses it.
				HttpUtil.sendGetRequest(this, ConstantUrls.GET_EXAMINATION_PAPER, params, false, new HttpStringCallback<String>()
				{
					@Override
					public void onFailed(HttpException exception, String msg)
					{
						dismissProgressDialog();
						showToast("数据初始化失败");
					}

					@Override
					public void onSucceed(BaseResult result)
					{
						dismissProgressDialog();
						if (result.isSuccess())
						{
							examPaperRespVO = result.toObject(ExamPaperRespVO.class);
							LogUtils.e("开始答题时间：" + DateUtil.LATEST_SERVER_TIME);
							// Only a freshly fetched paper gets a start time; a cached one keeps
							// its stored start, so time spent away still counts against the
							// duration.
							examPaperRespVO.setDoStartTime(new Date(DateUtil.LATEST_SERVER_TIME));
							prepareData();
							refreshUI();
						} else
						{
							// A server-side refusal closes the screen and shows the server's
							// message.
							finish();
							showToast(result.getErrMsg());
						}
					}
				});
			}
		}
	}

	private void prepareData()
	{
		// Every paper starts at question one here; getData restores a cached position after this
		// call.
		currentPosition = 0;
		totalSize = examPaperRespVO.getExamQuestionRespList().size();

		// A name longer than 7 characters is cut to its first 6 plus "...": a 10-character name
		// shows 6 characters and the ellipsis.
		if (examPaperRespVO.getName().length() > 7)
			this.setTitle(CacheUtil.getUserInfo().getName() + "-" + examPaperRespVO.getName().substring(0, 6) + "...");
		else
			this.setTitle(CacheUtil.getUserInfo().getName() + "-" + examPaperRespVO.getName());
		int useTime = 0;
		if (examPaperRespVO.getDoStartTime() != null)
			useTime = (int) ((DateUtil.LATEST_SERVER_TIME - examPaperRespVO.getDoStartTime().getTime()) / 1000);
		// Duration is in minutes: with 60 minutes and 600 s used, the timer gets 3600 - 600 = 3000
		// s; if nothing is left it gets 0 and submits at once.
		if (examPaperRespVO.getDuration() * 60 - useTime > 0)
			setRightTime(examPaperRespVO.getDuration() * 60 - useTime);
		else
			setRightTime(0);

		if (!BaseUtil.isEmpty(examPaperRespVO.getExamQuestionRespList()))
		{
			questionRespData = examPaperRespVO.getExamQuestionRespList();
			// currentPosition is 0 here, so only the first question's item list is checked before
			// drawing.
			if (!BaseUtil.isEmpty(questionRespData.get(currentPosition).getExamQuestionItemRespList()))
			{
				questionItemRespData = questionRespData.get(currentPosition).getExamQuestionItemRespList();
				refreshUI();
			}
			else
			{
				showToast("该试题选项为空");
			}

		} else
		{
			// With no questions every navigation and submit button is disabled, since the other
			// handlers index questionRespData.
			tvAnswerSheet.setClickable(false);
			tvSubmitAnswers.setClickable(false);
			tvLastQuestion.setClickable(false);
			tvNextQuestion.setClickable(false);
			showToast("该试卷题目为空");
		}
	}

	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action))
			{
				System.out.println("屏幕亮起");
			} else if (Intent.ACTION_SCREEN_OFF.equals(action))
			{
				System.out.println("屏幕暗掉");
			} else if (Intent.ACTION_USER_PRESENT.equals(action))
			{
				System.out.println("屏幕解锁");
			} else if (Intent.ACTION_CALL.equals(action))
			{
				System.out.println("打电话");
			}
			// Every received event, whatever its action, schedules isAbnormal to be cleared 2000
			// ms later; a pause tied to a screen change that lasts past that delay is therefore
			// not counted as leaving.
			broadcastReceiverHandler.sendEmptyMessageDelayed(100, 2000);
		}
	};
	/**
	 * Message 100 clears the leave flag; it is posted by the screen receiver and by the answer
	 * sheet button.
	 */
	private Handler broadcastReceiverHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 100:
					isAbnormal = false;
					break;
			}
		}
	};

	private void registerCheatListener()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		/*** 拨打电话 */
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// Registered with the activity context; onDestroy unregisters the same receiver.
		registerReceiver(mBatInfoReceiver, filter);

	}

	private void refreshUI()
	{
		if (svWrapper != null)
		{
			// Scrolls to the top and makes svWrapper visible again, because the navigation
			// transitions leave it GONE.
			svWrapper.fullScroll(ScrollView.FOCUS_UP);
			svWrapper.setVisibility(View.VISIBLE);
		}
		if (!BaseUtil.isEmpty(questionRespData))
		{
			// Type 4 is fill-in-the-blank and uses the EditText rows; every other type uses the
			// choices list.
			if (questionRespData.get(currentPosition).getType() == 4)
			{
				lvChoices.setVisibility(View.GONE);
				llQuestionBlanks.setVisibility(View.VISIBLE);
				displayFillBlanks(questionRespData.get(currentPosition));
			} else
			{
				lvChoices.setVisibility(View.VISIBLE);
				llQuestionBlanks.setVisibility(View.GONE);
				// One adapter is created and then repointed at each new question instead of being
				// rebuilt.
				if (choicesAdapter == null)
				{
					choicesAdapter = new ChoicesAdapter(this, questionRespData.get(currentPosition));
					lvChoices.setAdapter(choicesAdapter);
				} else
				{
					choicesAdapter.setExamQuestionRespVO(questionRespData.get(currentPosition));
					choicesAdapter.notifyDataSetChanged();
				}
			}

			tvQuestionNo.setText(String.valueOf(currentPosition + 1) + ".");
			// Question types start at 1, so type 1 reads index 0 of the label, colour and
			// background arrays.
			int rsIndex = questionRespData.get(currentPosition).getType() - 1;
			tvQuestionType.setText(questionTypes[rsIndex]);
			tvQuestionType.setTextColor(Color.parseColor(questionTypeColors[rsIndex]));
			tvQuestionType.setBackgroundResource(questionTypeDrawables[rsIndex]);
			tvQuestionContent.setText(questionRespData.get(currentPosition).getName());

			tvTotalSize.setText(String.valueOf(totalSize));
			tvCurrentIndex.setText(String.valueOf(currentPosition + 1));

			if (totalSize == 0)
			{
				pbExam.setProgress(1);
			} else
			{
				NumberFormat num = NumberFormat.getPercentInstance();
				num.setMaximumIntegerDigits(3);
				num.setMaximumFractionDigits(0); // 百分比小数点后的位数
				// Progress is the share of questions reached: question 3 of 8 gives 3/8 * 100 =
				// 37.5, cast to 37.
				pbExam.setProgress((int) (((double) (1 + currentPosition) / totalSize) * 100));
			}
			// Previous and next are greyed at the first and last question; onClick enforces the
			// same bounds.
			if (currentPosition <= 0)
				tvLastQuestion.setTextColor(ActivityCompat.getColor(this, R.color.grayd));
			else
				tvLastQuestion.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
			if (currentPosition >= totalSize - 1)
				tvNextQuestion.setTextColor(ActivityCompat.getColor(this, R.color.grayd));
			else
				tvNextQuestion.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
		}

	}

	/**
	 * Reuses blank rows across questions: it hides every existing row, then shows or inflates one
	 * row per item.
	 */
	private void displayFillBlanks(ExamQuestionRespVO examQuestionRespVO)
	{
		if (examQuestionRespVO != null)
		{
			lvChoices.setVisibility(View.GONE);
			llQuestionBlanks.setVisibility(View.VISIBLE);
			if (llQuestionBlanks.getChildCount() > 0)
			{
				for (int i = 0; i < llQuestionBlanks.getChildCount(); i++)
					llQuestionBlanks.getChildAt(i).setVisibility(View.INVISIBLE);
			}
			if (!BaseUtil.isEmpty(examQuestionRespVO.getExamQuestionItemRespList()))
			{
				for (int i = 0; i < examQuestionRespVO.getExamQuestionItemRespList().size(); i++)
				{
					View view = null;
					// Rows are created only when the question has more blanks than any earlier
					// one; extra rows stay hidden.
					if (llQuestionBlanks.getChildAt(i) != null)
						view = llQuestionBlanks.getChildAt(i);
					else
					{
						view = getLayoutInflater().inflate(R.layout.item_exam_blank, null);
						llQuestionBlanks.addView(view);
					}
					view.setVisibility(View.VISIBLE);
					TextView tvBlankNo = (TextView) view.findViewById(R.id.tv_blank_no);
					EditText etBlankText = (EditText) view.findViewById(R.id.et_blank_text);
					View viewSplit = view.findViewById(R.id.view_split);

					tvBlankNo.setText("第" + examQuestionRespVO.getExamQuestionItemRespList().get(i).getNo() + "处答案");
					// A stored answer is restored, and an empty one clears text left in the row
					// from the previous question.
					if (!BaseUtil.isEmpty(examQuestionRespVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr()))
						etBlankText.setText(examQuestionRespVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr());
					else
						etBlankText.setText("");
					// The divider is hidden under the last blank only.
					if (i == examQuestionRespVO.getExamQuestionItemRespList().size() - 1)
						viewSplit.setVisibility(View.GONE);
					else
						viewSplit.setVisibility(View.VISIBLE);
					// The index tag lets setBlankItemValues find each EditText again with
					// findViewWithTag(i).
					etBlankText.setTag(i);
				}
			}
		}
	}

	/**
	 * The answer sheet can bring this activity back with an index; that index becomes the current
	 * question and the view is redrawn.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		backViewIndex = intent.getIntExtra("backViewIndex", -1);
		currentPosition = backViewIndex;
		refreshUI();
	}

	/**
	 * Writes the paper, with current position and a fresh end time, to the cache that getData
	 * reads on the next launch.
	 */
	private void saveExamPaper()
	{
		if (examPaperRespVO.getId() > 0 && !submitSuccess)
		{
			examPaperRespVO.setCurrentPosition(currentPosition);
			examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
			CacheUtil.saveExamPaper(this, examPaperRespVO);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{   // 上一题
			case R.id.tv_last_question:
				if (examPaperRespVO.getId() > 0)
				{
					if (currentPosition > 0)
					{
						// All four buttons stay disabled until the 500 ms transition finishes, so
						// taps cannot move the index twice or submit mid-animation.
						tvLastQuestion.setClickable(false);
						tvNextQuestion.setClickable(false);
						tvAnswerSheet.setClickable(false);
						tvSubmitAnswers.setClickable(false);
						// A false result means an emoji was typed; the buttons are re-enabled and
						// the user stays on the question.
						if (!setBlankItemValues())
						{
							tvLastQuestion.setClickable(true);
							tvNextQuestion.setClickable(true);
							tvAnswerSheet.setClickable(true);
							tvSubmitAnswers.setClickable(true);
						} else
						{
							// The index moves before saving, so the cache records the question the
							// user is heading to.
							currentPosition--;
							tvNextQuestion.setVisibility(View.VISIBLE);
							saveExamPaper();
							// Slides the content out to the right and hides it; the callback
							// re-enables the buttons and refreshUI shows the new question.
							TransitionUtil.setVisibility((ViewGroup) rootView, svWrapper, View.GONE, TransitionType.SLIDE_RIGHT, 500, new TransitionUtil.TransitionDoneTrigger()
							{
								@Override
								public void exec()
								{
									tvLastQuestion.setClickable(true);
									tvNextQuestion.setClickable(true);
									tvAnswerSheet.setClickable(true);
									tvSubmitAnswers.setClickable(true);
									refreshUI();
								}
							});
						}
					}
				}
				break;
			// 下一题
			case R.id.tv_next_question:
				if (examPaperRespVO.getId() > 0)
				{
					// Forward moves stop at the last question, index totalSize-1.
					if (currentPosition < totalSize - 1)
					{
						tvLastQuestion.setClickable(false);
						tvNextQuestion.setClickable(false);
						tvAnswerSheet.setClickable(false);
						tvSubmitAnswers.setClickable(false);
						if (!setBlankItemValues())
						{
							tvLastQuestion.setClickable(true);
							tvNextQuestion.setClickable(true);
							tvAnswerSheet.setClickable(true);
							tvSubmitAnswers.setClickable(true);
						} else
						{
							currentPosition++;
							tvLastQuestion.setVisibility(View.VISIBLE);
							saveExamPaper();
							// Mirrors the previous-question branch, sliding to the left instead.
							TransitionUtil.setVisibility((ViewGroup) rootView, svWrapper, View.GONE, TransitionType.SLIDE_LEFT, 500, new TransitionUtil.TransitionDoneTrigger()
							{
								@Override
								public void exec()
								{
									tvLastQuestion.setClickable(true);
									tvNextQuestion.setClickable(true);
									tvAnswerSheet.setClickable(true);
									tvSubmitAnswers.setClickable(true);
									refreshUI();
								}
							});
						}
					}
				}
				break;
			// 答题卡
			case R.id.tv_answer_sheet:
				if (examPaperRespVO.getId() > 0)
				{
					Map<String, String> params = new HashMap<>();
					params.put("browse_in_page_type", "click");
					params.put("browse_in_page_id", "402010102");
					AliyunLogUtil.sendBrowseActionLog(this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);

					// Blanks are saved first so the answer sheet sees the current answered state;
					// an emoji keeps the sheet closed.
					if (setBlankItemValues())
					{
						// Posts a clear of the leave flag 300 ms later, so the pause caused by
						// opening the answer sheet is not counted as leaving the exam.
						broadcastReceiverHandler.sendEmptyMessageDelayed(100, 300);
						Bundle bundle = new Bundle();
						bundle.putSerializable("examPaperRespVO", examPaperRespVO);
						bundle.putInt("currentPosition", currentPosition);
						// Request code 808 is matched in onActivityResult, where the sheet's
						// result code picks manual or forced submission.
						TransitionUtil.startActivityForResult(this, AnswerSheetActivity.class, bundle, 808);
					}
				}
				break;
			// 交卷
			case R.id.tv_submit_answers:
				if (examPaperRespVO.getId() > 0)
				{
					Map<String, String> params = new HashMap<>();
					params.put("browse_in_page_type", "click");
					params.put("browse_in_page_id", "402010103");
					AliyunLogUtil.sendBrowseActionLog(this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
					// The confirm dialog opens only after the typed blanks have been stored
					// successfully.
					if (setBlankItemValues())
						submitAlertDialog.show();
				}
				break;
		}
	}

	/** 装填用户的切换题目前输入过的填空值 */
	private boolean setBlankItemValues()
	{
		// Stays true unless an emoji is found; the caller uses it to decide whether to leave the
		// current question.
		boolean saveSuccess = true;
		if (questionRespData.get(currentPosition) != null)
		{
			// Only fill-in-the-blank questions with items have text to copy; choice answers are
			// held by the adapter's question object.
			if (questionRespData.get(currentPosition).getType() == 4
					&& !BaseUtil.isEmpty(questionRespData.get(currentPosition).getExamQuestionItemRespList()))
			{
				for (int i = 0; i < questionRespData.get(currentPosition).getExamQuestionItemRespList().size(); i++)
				{
					// Each row is found by the index tag set in displayFillBlanks, so row i maps
					// to item i.
					if (llQuestionBlanks.getChildAt(i).findViewWithTag(i) != null)
					{
						EditText et = (EditText) llQuestionBlanks.getChildAt(i).findViewWithTag(i);
						String text = et.getText().toString();
						// The first blank holding an emoji stops the copy; blanks before it keep
						// their new text and later ones keep their old text.
						if (StringUtils.hasEmoji(text))
						{
							showToast("输入内容中不能含有表情");
							saveSuccess = false;
							break;
						}
						questionRespData.get(currentPosition).getExamQuestionItemRespList().get(i).setBlankAnswerStr(text);
					}
				}

				/** 如果是填空题的话需要根据填写的内容判断是否作答完全 */
				boolean flag = true;
				// Answered only when each of the first fillBlankNum blanks is non-empty: with 3
				// blanks and the second empty, the question stays unanswered.
				for (int fillIndex = 0; fillIndex < questionRespData.get(currentPosition).getFillBlankNum(); fillIndex++)
				{
					if (StringUtils.isEmpty(questionRespData.get(currentPosition).getExamQuestionItemRespList().get(fillIndex).getBlankAnswerStr()))
					{
						flag = false;
						break;
					}
				}
				questionRespData.get(currentPosition).setAnswered(flag);
			}
			// Redraws the choices so their shown state matches the question object.
			if (questionRespData.get(currentPosition).getType() != 4)
			{
				choicesAdapter.notifyDataSetChanged();
			}
		}
		return saveSuccess;
	}


	@Override
	public void onBackPressed()
	{
		// When is3175() returns true the screen closes with no dialog or submission.
		if (is3175())
			finish();
		else if (examPaperRespVO.getId() > 0)
		{
			// 当考试时返回需要弹出提示交卷
			setBlankItemValues();
			// With a loaded paper, Back asks before submitting; typed blanks have already been
			// stored for that submission.
			final AlertDialog alertDialog = new AlertDialog(this);
			alertDialog.setDisplayMsg("温馨提醒", "您正在考试，确定要交卷并退出吗？", false);
			alertDialog.setNegative("取消", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					alertDialog.dismiss();
				}
			});
			alertDialog.setPositive("确定", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					alertDialog.dismiss();
					examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
					NewExamPaperAnswerReqDTO examPaperAnswerReqVO = getExamPaperAnswerReqDTO();
					// true skips the unanswered check, so leaving through Back always sends the
					// paper.
					submitAnswers(examPaperAnswerReqVO, true);
				}
			});
			alertDialog.show();
		} else
			super.onBackPressed();
	}

	private void submitAnswers(NewExamPaperAnswerReqDTO examPaperAnswerReqDTO, boolean isAutoSubmit)
	{
		// The is3175() path shows its warning and closes without sending anything.
		if (is3175())
		{
			show3175Warn();
			finish();
		} else if (!isAutoSubmit && !BaseUtil.isEmpty(examPaperAnswerReqDTO.getNotAnsweredNumber()))
		{
			// A manual submit is refused while any question is unanswered, showing how many
			// remain; only the acknowledge button is shown.
			final AlertDialog alertDialog = new AlertDialog(this);
			alertDialog.setDisplayMsg("温馨提示", "您还有" + examPaperAnswerReqDTO.getNotAnsweredNumber().size() + "道题目没做，不能交卷哦~", false);
			alertDialog.getBtnNegative().setVisibility(View.GONE);
			alertDialog.setPositive("知道了", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
		} else
		{
			showLoading2Uncanceled("");
			Map<String, String> params = new HashMap<>();
			// The whole request object is sent as one JSON string under the "data" parameter.
			params.put("data", JSON.toJSONString(examPaperAnswerReqDTO));
			HttpUtil.sendPostRequest(this, ConstantUrls.SUBMIT_EXAMINATION_PAPER, params, false, new HttpStringCallback<String>()
			{
				@Override
				public void onFailed(HttpException exception, String msg)
				{
					dismissProgressDialog();
					// A network failure leaves the timer, cache and submitSuccess untouched, so
					// the user can submit again.
					showToastLong("试卷提交失败，请检查网络后重新交卷");
				}

				@Override
				public void onSucceed(BaseResult result)
				{
					dismissProgressDialog();
					// The reload broadcast goes out on every server reply, success or not.
					sendReloadHomeTrain();
					if (result.isSuccess())
					{
						// On success the countdown stops, so onFinish cannot submit a second time,
						// and the cache and leave counter are cleared.
						if (timer != null) timer.cancel();
						showToast("试卷提交成功");
						submitSuccess = true;

						CacheUtil.removeExamPaper(DoExaminationActivity.this, paperId);
						CacheUtil.deleteExamTimes(paperId);
						// Publish type 1 shows a notice and leaves without a report; any other
						// type opens the report screen.
						if (examPaperRespVO.getPublishResultType() == 1)
						{
							final AlertDialog alertDialog = new AlertDialog(DoExaminationActivity.this);
							alertDialog.setDisplayMsg("温馨提示", "恭喜您，完成考试。请联系医院管理员查看成绩", false);
							alertDialog.setPositive("我知道了", new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									alertDialog.dismiss();
									DoExaminationActivity.super.onBackPressed();
								}
							});
							alertDialog.setCancel(false);
							alertDialog.show();
						} else
						{
							Bundle bundle = new Bundle();
							NewExamPaperAnswerRespDTO results = result.toObject(NewExamPaperAnswerRespDTO.class);
							bundle.putLong("paperId", examPaperAnswerReqDTO.getPaperId());
							bundle.putLong("releaseStudentId", results.getReleaseStudentId());
							bundle.putLong("releasePaperId", results.getReleasePaperId());
							bundle.putString("examTitle", examPaperAnswerReqDTO.getExamName());
							// The report data is built from the reply combined with the local
							// questions and selections.
							bundle.putSerializable("examPaperAnswerRespVO", DoExaminationActivity.this.parseExamPaperAnswerRespVO(results));

							TransitionUtil.startActivity(DoExaminationActivity.this, ExamReportActivity.class, bundle);
							finish();
						}
					} else
					{
						// Error code 1001 is handled like a completed exam: the timer stops and
						// the cached paper and counter are cleared; every other error keeps them.
						if ("1001".equals(result.getErrCode()))
						{
							if (timer != null) timer.cancel();
							submitSuccess = true;

							CacheUtil.removeExamPaper(DoExaminationActivity.this, paperId);
							CacheUtil.deleteExamTimes(paperId);
						}
						showToast(result.getErrMsg());
						// Calling the superclass directly skips this class's Back dialog, so the
						// screen closes.
						DoExaminationActivity.super.onBackPressed();
					}
				}
			});
		}

	}

	/**
	 * Builds the report model from the reply's totals plus, for each question, the local question
	 * text and items joined with the server's result fields.
	 */
	private ExamPaperAnswerRespVO parseExamPaperAnswerRespVO(NewExamPaperAnswerRespDTO result)
	{
		ExamPaperAnswerRespVO respVO = new ExamPaperAnswerRespVO();
		respVO.setStatus(result.getStatus());
		respVO.setTotal(result.getTotal());
		respVO.setSuccessCount(result.getSuccessCount());
		respVO.setFailCount(result.getFailCount());
		respVO.setPass(result.isPass());
		respVO.setExamTimes(result.getExamTimes());
		respVO.setScore(result.getScore());
		respVO.setUseTime(result.getUseTime());
		respVO.setViewAnswer(result.isViewAnswer());
		respVO.setRetake(result.isRetake());
		respVO.setReleaseStudentId(result.getReleaseStudentId());
		respVO.setReleasePaperId(result.getReleasePaperId());
		respVO.setRemainExamCount(result.getRemainExamCount());
		List<ExamQuestionAnswerRespVO> returnList = new ArrayList<>();

		List<ExamQuestionRespVO> examQuestionRespList = examPaperRespVO.getExamQuestionRespList();
		List<NewExamQuestionAnswerRespDTO> newExamQuestionAnswerRespList = result.getExamQuestionAnswerRespList();
		// Local and server question lists are paired by index, so both must list questions in the
		// same order.
		for (int i = 0; i < examQuestionRespList.size(); i++)
		{
			ExamQuestionAnswerRespVO examQuestionAnswerRespVO = new ExamQuestionAnswerRespVO();
			examQuestionAnswerRespVO.setNo(examQuestionRespList.get(i).getNo());
			examQuestionAnswerRespVO.setName(examQuestionRespList.get(i).getName());
			examQuestionAnswerRespVO.setType(newExamQuestionAnswerRespList.get(i).getType());
			examQuestionAnswerRespVO.setExplain(newExamQuestionAnswerRespList.get(i).getExplain());
			examQuestionAnswerRespVO.setResult(newExamQuestionAnswerRespList.get(i).isResult());


			List<ExamQuestionItemAnswerRespVO> examQuestionItemAnswerRespList = new ArrayList<>();
			if (newExamQuestionAnswerRespList.get(i).getType() == 4)
			{
				examQuestionAnswerRespVO.setAnswer(newExamQuestionAnswerRespList.get(i).getFillBlankRightAnswer());
				/** 填空题反序列化 */
				List<String> fillBlankAnswerArrayList = JSON.parseArray(newExamQuestionAnswerRespList.get(i).getFillBlankAnswer(), String.class);
				if (!BaseUtil.isEmpty(fillBlankAnswerArrayList))
				{
					for (String answer : fillBlankAnswerArrayList)
					{
						ExamQuestionItemAnswerRespVO examQuestionItemAnswerRespVO = new ExamQuestionItemAnswerRespVO();
						examQuestionItemAnswerRespVO.setNo(examQuestionRespList.get(i).getNo());
						examQuestionItemAnswerRespVO.setName(answer);
						examQuestionItemAnswerRespList.add(examQuestionItemAnswerRespVO);
					}
				}
			} else
			{
				// Choice items come from the local paper, so the report keeps the user's
				// selections.
				for (ExamQuestionItemRespVO examQuestionItemRespVO : examQuestionRespList.get(i).getExamQuestionItemRespList())
				{
					ExamQuestionItemAnswerRespVO examQuestionItemAnswerRespVO = new ExamQuestionItemAnswerRespVO();
					examQuestionItemAnswerRespVO.setNo(examQuestionItemRespVO.getNo());
					examQuestionItemAnswerRespVO.setName(examQuestionItemRespVO.getName());
					examQuestionItemAnswerRespVO.setSelected(examQuestionItemRespVO.isSelected());
					// An item is correct when its hiddenNo bit is in rightAnswer: hiddenNo 4 with
					// rightAnswer 5 gives 4 & 5 = 4, correct; hiddenNo 2 gives 0, not correct.
					if ((examQuestionItemRespVO.getHiddenNo() & newExamQuestionAnswerRespList.get(i).getRightAnswer()) > 0)
						examQuestionItemAnswerRespVO.setResult(true);
					else
						examQuestionItemAnswerRespVO.setResult(false);
					examQuestionItemAnswerRespList.add(examQuestionItemAnswerRespVO);
				}
			}
			examQuestionAnswerRespVO.setExamQuestionItemAnswerRespList(examQuestionItemAnswerRespList);
			returnList.add(examQuestionAnswerRespVO);
		}
		respVO.setExamQuestionAnswerRespList(returnList);
		return respVO;
	}

	/**
	 * Turns the in-memory paper into the submit request, one answer entry per question in paper
	 * order.
	 */
	private NewExamPaperAnswerReqDTO getExamPaperAnswerReqDTO()
	{
		NewExamPaperAnswerReqDTO examPaperAnswerReqDTO = new NewExamPaperAnswerReqDTO();
		examPaperAnswerReqDTO.setReleasePaperId(examPaperRespVO.getReleasePaperId());
		examPaperAnswerReqDTO.setPaperId(examPaperRespVO.getId());
		examPaperAnswerReqDTO.setReleaseStudentId(releaseStudentId);
		examPaperAnswerReqDTO.setAccountId(Long.valueOf(CacheUtil.getUserId()));
		// Use time is taken from the paper object, not from the countdown or the stored start and
		// end times.
		examPaperAnswerReqDTO.setUseTime(examPaperRespVO.getUseTime());
		examPaperAnswerReqDTO.setAccountName(CacheUtil.getUserInfo().getName());
		examPaperAnswerReqDTO.setExamName(examPaperRespVO.getName());
		examPaperAnswerReqDTO.setToken(examPaperRespVO.getToken());
		examPaperAnswerReqDTO.setSerialNum(examPaperRespVO.getSerialNum());
		List<NewExamQuestionAnswerReqDTO> examQuestions = new ArrayList<>();

		for (ExamQuestionRespVO examQuestionRespVO : examPaperRespVO.getExamQuestionRespList())
		{
			NewExamQuestionAnswerReqDTO answerReqDTO = new NewExamQuestionAnswerReqDTO();
			answerReqDTO.setId(examQuestionRespVO.getId());
			answerReqDTO.setNo(examQuestionRespVO.getNo());
			/** 填空题的填空答案序列化为JSON 字符串 */
			if (examQuestionRespVO.getType() == 4)
			{
				// Only the first fillBlankNum items are read, so the item list must hold at least
				// that many entries.
				String[] fillBlankAnswerArray = new String[examQuestionRespVO.getFillBlankNum()];
				for (int i = 0; i < examQuestionRespVO.getFillBlankNum(); i++)
				{
					fillBlankAnswerArray[i] = examQuestionRespVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr();
				}
				answerReqDTO.setFillBlankNum(examQuestionRespVO.getFillBlankNum());
				// Fill-in-the-blank questions send "-1" as the item list and carry their answers
				// in the JSON array instead.
				answerReqDTO.setExamQuestionItem("-1");
				answerReqDTO.setFillBlankAnswer(JSON.toJSONString(fillBlankAnswerArray));
			} else
			{
				List<Long> itemIds = new ArrayList<>();
				int answerValue = 0;
				for (ExamQuestionItemRespVO examQuestionItemRespVO : examQuestionRespVO.getExamQuestionItemRespList())
				{
					itemIds.add(examQuestionItemRespVO.getId());
					if (examQuestionItemRespVO.isSelected())
						answerValue += examQuestionItemRespVO.getHiddenNo();
				}
				StringBuilder sb = new StringBuilder();
				// Every item id is listed comma-separated, selected or not, e.g. ids 11, 12 and 13
				// give "11,12,13".
				String examQuestionItem = Joiner.on(",").appendTo(sb, itemIds).toString();
				answerReqDTO.setExamQuestionItem(examQuestionItem);
				answerReqDTO.setAnswer(answerValue);
			}

			examQuestions.add(answerReqDTO);
		}
		examPaperAnswerReqDTO.setExamQuestion(examQuestions);
		return examPaperAnswerReqDTO;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Caching here as well as in onPause lets a recreated activity resume the paper.
		saveExamPaper();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Any pause is first treated as leaving the exam; onResume decides whether it counts.
		isAbnormal = true;
		saveExamPaper();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Each resume posts an immediate server time sync, and the handler then repeats every
		// minute.
		if (serverTimeHandler != null)
			serverTimeHandler.sendEmptyMessage(-1);
		else
		{
			serverTimeHandler = new GetServerTimeHandler(this);
			serverTimeHandler.sendEmptyMessage(-1);
		}
		// A pause that was not cleared by the screen or answer sheet paths counts as one leave for
		// this paper.
		if (isAbnormal && examPaperRespVO.getId() > 0)
		{
			CacheUtil.addExamTimes(paperId);
			isAbnormal = false;
			// The count persists in CacheUtil per paper: with leaveTime 3, the fourth counted
			// return submits the paper automatically.
			if (CacheUtil.getExamTimes(paperId) > examPaperRespVO.getLeaveTime())
			{
				examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
				NewExamPaperAnswerReqDTO examPaperAnswerReqVO = getExamPaperAnswerReqDTO();
				submitAnswers(examPaperAnswerReqVO, true);
			} else
			{
				final AlertDialog alertDialog = new AlertDialog(this);
				// Below the limit a warning names the allowed number of leaves and the exam
				// continues.
				alertDialog.setDisplayMsg("温馨提示", ("离开页面超过" + examPaperRespVO.getLeaveTime()) + "次自动交卷哦~", false);
				alertDialog.getBtnNegative().setVisibility(View.GONE);
				alertDialog.setPositive("知道了，继续答题", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Map<String, String> params = new HashMap<>();
						params.put("browse_in_page_type", "click");

						// The analytics page id differs when this is the third counted leave.
						if (CacheUtil.getExamTimes(paperId) == 3)
							params.put("browse_in_page_id", "402010105");
						else
							params.put("browse_in_page_id", "402010104");
						AliyunLogUtil.sendBrowseActionLog(DoExaminationActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);

						alertDialog.dismiss();
					}
				});
				alertDialog.show();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes apply only to the answer sheet request 808: 808 is a manual submit with the
		// unanswered check, 809 a forced one.
		if (resultCode == 808 && requestCode == 808)
		{
			examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
			NewExamPaperAnswerReqDTO examPaperAnswerReqVO = getExamPaperAnswerReqDTO();
			submitAnswers(examPaperAnswerReqVO, false);
		} else if (resultCode == 809 && requestCode == 808)
		{
			examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
			NewExamPaperAnswerReqDTO examPaperAnswerReqVO = getExamPaperAnswerReqDTO();
			submitAnswers(examPaperAnswerReqVO, true);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Pending timers, handler messages and the screen receiver are all released below.
		isAbnormal = true;
		super.onDestroy();
		if (timer != null) timer.cancel();
		broadcastReceiverHandler.removeCallbacks(null);
		serverTimeHandler.removeMessages(-1);
		serverTimeHandler.removeCallbacks(null);
		// Pairs with registerReceiver in registerCheatListener.
		unregisterReceiver(mBatInfoReceiver);
	}

	/**
	 * Tells local listeners of the training list to reload after a submission reply.
	 */
	private void sendReloadHomeTrain()
	{
		Intent intent = new Intent();
		intent.setAction("RELOAD_HOME_TRAIN_ITEMS");
		manager.sendBroadcast(intent);
	}

	/** 每分钟同步一次服务器时间 */
	private static class GetServerTimeHandler extends Handler
	{
		/**
		 * A weak reference, so pending messages do not keep the activity alive.
		 */
		private final WeakReference<DoExaminationActivity> mActivity;

		public GetServerTimeHandler(DoExaminationActivity activity)
		{
			mActivity = new WeakReference<DoExaminationActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Only message -1 starts a sync; each one fetches the server time and schedules the
			// next sync 60000 ms later.
			if (msg.what == -1)
			{
				NetworkConfigUtil.getServerTime();
				sendEmptyMessageDelayed(-1, 60000);
			}
		}
	}
}
