/*
 * Shows the student's wrong-answer collection one question at a time, with previous and next
 * navigation, a progress bar, and removal of the current question. When backViewIndex is -1,
 * setUpUI fetches every mistake for the cached hospital and user in a single page and stores it in
 * questionList. prepareData then either renders the current question or disables the controls and
 * shows the no-data view. refreshUI is the single place that derives the counter, progress and
 * arrow colours from currentPosition and questionList. The navigation, removal and onNewIntent
 * paths each set currentPosition first and then call it.
 */
package com.evnotra.ynnb.training.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.training.exam.adapter.MistakeCollectionAdapter;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.WrongExerciseCollectionRespDTO;
import com.evnotra.ynnb.vo.enums.TransitionType;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 错题集
 */
@NoData(drawable = R.drawable.empty_render_06, tips = R.string.empty_render_tips_28)
public class ExamMistakesCollectionActivity extends BaseActivity implements View.OnClickListener, ExamDataSupport {

    private View rootView;

    private TextView tvCurrentIndex;
    private TextView tvTotalSize;
    private ListView lvChoices;
    private TextView tvLastQuestion;
    private TextView tvNextQuestion;
    private TextView tvAnswerSheet;
    private TextView tvRemoveMistake;
    private ProgressBar pbExam;

    private MistakeCollectionAdapter mcAdapter;
    /**
     * Zero-based index into questionList of the question on screen; it is shown to the user as
     * currentPosition + 1.
     */
    private int currentPosition = 0;
    /**
     * Mirrors questionList.size() as of the last refreshUI; the next-question bound in onClick
     * reads this copy rather than the list.
     */
    private int totalSize = 0;

    /**
     * -1 means no position was passed in, and getData must fetch the list; onNewIntent copies this
     * value straight into currentPosition.
     */
    private int backViewIndex; // 返回到列表时的position

    /**
     * Null until the fetch succeeds; removals edit this same list in place, so the indexes shift
     * down after each one.
     */
    private ArrayList<WrongExerciseCollectionRespDTO> questionList;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.activity_review_examination_mistakes, null);
        setContentView(rootView);

        // Both values are read before getData and refreshUI because getData branches on
        // backViewIndex and refreshUI indexes the list with currentPosition.
        currentPosition = getBundle().getInt("currentPosition",0);
        backViewIndex = getBundle().getInt("backViewIndex",-1);

        setTitle("错题集");
        initViews();

        getData();
        AnnotationScanner.inject(this);
    }

    private void initViews() {
        pbExam = (ProgressBar) findViewById(R.id.pb_exam);
        tvCurrentIndex = (TextView) findViewById(R.id.tv_current_index);
        tvTotalSize = (TextView) findViewById(R.id.tv_total_size);
        lvChoices = (ListView) findViewById(R.id.lv_choices);
        tvLastQuestion = (TextView) findViewById(R.id.tv_last_question);
        tvNextQuestion = (TextView) findViewById(R.id.tv_next_question);
        tvAnswerSheet = (TextView) findViewById(R.id.tv_answer_sheet);

        tvRemoveMistake = (TextView) findViewById(R.id.tv_remove_mistake);

        tvLastQuestion.setOnClickListener(this);
        tvNextQuestion.setOnClickListener(this);
        tvAnswerSheet.setOnClickListener(this);
        tvRemoveMistake.setOnClickListener(this);
    }

    private void getData() {

        // With any value other than -1, no request is made and questionList is left as it is.
        if(backViewIndex==-1){// 从考试列表进入需要获取错题集数据
            showLoading2("");
            Map<String,String> params = new HashMap<String,String>();
            params.put("hospitalId", CacheUtil.getHospitalId());
            params.put("studentId", CacheUtil.getUserId());
            // 获取所有错题
            params.put("pageNum", "1");
            // Page 1 with a page size of Integer.MAX_VALUE asks for every mistake in one response,
            // so local index navigation covers the whole set.
            params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
            HttpUtil.sendGetRequest(this, ConstantUrls.GET_MISTAKE_COLLECTION, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    // On failure only the dialog is closed; no message is shown and questionList
                    // stays unset.
                    dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    dismissProgressDialog();

                    if(result.isSuccess()){
                        // Parses the array under the "result" key of the response into the list
                        // that every later step indexes.
                        questionList = (ArrayList<WrongExerciseCollectionRespDTO>) result.toArray(WrongExerciseCollectionRespDTO.class, "result");
                        prepareData();
                    } else {
                        showToast(result.getErrMsg());
                    }

                }
            });
        }

    }

    /**
     * An empty or null list disables all four buttons so their clicks never reach onClick's
     * handlers, then shows a toast and the no-data view.
     */
    private void prepareData() {
        if (!BaseUtil.isEmpty(questionList)) {
            refreshUI();
        } else {
            tvAnswerSheet.setClickable(false);
            tvLastQuestion.setClickable(false);
            tvNextQuestion.setClickable(false);
            tvRemoveMistake.setClickable(false);

            showToast("恭喜您，暂时没有错题哦~");

            AbstractNoDataHandler.ViewHelper.show(this);
        }
    }

    /**
     * Calls questionList.get(currentPosition), so callers must keep currentPosition within 0 to
     * size-1 whenever the list is non-empty.
     */
    private void refreshUI() {
        if (!BaseUtil.isEmpty(questionList)) {
            totalSize = questionList.size();
            if (mcAdapter == null) {
                // The adapter is built only on the first render; later renders swap in the new
                // question and notify, so the ListView keeps one adapter.
                mcAdapter = new MistakeCollectionAdapter(this, questionList.get(currentPosition));
                lvChoices.setAdapter(mcAdapter);
            } else {
                mcAdapter.setData(questionList.get(currentPosition));
                mcAdapter.notifyDataSetChanged();
            }
            tvTotalSize.setText(String.valueOf(totalSize));
            tvCurrentIndex.setText(String.valueOf(currentPosition + 1));

            if(totalSize == 0){
                pbExam.setProgress(1);
            } else {
                NumberFormat num = NumberFormat.getPercentInstance();
                num.setMaximumIntegerDigits(3);
                num.setMaximumFractionDigits(0);

                // Shows the share of questions reached on the bar's 0-100 scale: position 2 of 8
                // gives 100 × 3/8 = 37.5, which the int cast truncates to 37.
                pbExam.setProgress((int) (100.0 * ((double) (currentPosition + 1) / totalSize)));

            }

            // Only the colour changes here; clicks at the ends are stopped by the bounds checks in
            // onClick.
            if (currentPosition <= 0) {
                tvLastQuestion.setTextColor(ActivityCompat.getColor(this,R.color.grayd));
            } else {
                tvLastQuestion.setTextColor(ActivityCompat.getColor(this,R.color.blue_text));
            }

            // With 8 questions, position 7 is the last index, so the next arrow turns grey.
            if (currentPosition >= (totalSize - 1)) {
                tvNextQuestion.setTextColor(ActivityCompat.getColor(this,R.color.grayd));
            } else {
                tvNextQuestion.setTextColor(ActivityCompat.getColor(this,R.color.blue_text));
            }
        } else {
            // Reached after the last remaining mistake is removed; it resets the count and shows
            // the no-data view.
            totalSize = 0;
            AbstractNoDataHandler.ViewHelper.show(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The position comes from the new intent and is shown from the list already held, without
        // fetching again.
        backViewIndex = intent.getIntExtra("backViewIndex", -1);
        currentPosition = backViewIndex;
        refreshUI();
    }

    // 从"错题集"中移除该题目
    private void removeMistakeFromCollection() {
        // A dialog that cannot be cancelled, together with the disabled button, keeps a second
        // remove request from starting while this one runs.
        showLoading2Uncanceled("");

        tvRemoveMistake.setClickable(false);
        Map<String,String> params = ImmutableMap.of("hospitalId", CacheUtil.getHospitalId(), "studentId", CacheUtil.getUserId(), "id", String.valueOf(questionList.get(currentPosition).getId()));
        HttpUtil.sendPostRequest(this, ConstantUrls.REMOVE_MISTAKE_FROM_COLLECTION, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                tvRemoveMistake.setClickable(true);
                showToast("删除失败");
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                tvRemoveMistake.setClickable(true);

                if(result.isSuccess()){
                    showToast("移除成功");
                    // Drops the question only after the server confirms, so the next one moves
                    // into the same index. If the last one was removed, the index steps back: with
                    // size 5 and position 4, the new size is 4, 4 > 3, so the position becomes 3.
                    // If the list empties, the position goes to -1 and refreshUI takes its empty
                    // branch.
                    questionList.remove(currentPosition);
                    if(currentPosition > (questionList.size()-1)){
                        --currentPosition;
                    }
                    refreshUI();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_last_question:
                if (currentPosition > 0 && !BaseUtil.isEmpty(questionList)) {
                    // The index changes before the 500 ms slide-out. The callback redraws for the
                    // new index only after the list is hidden, then shows the list again.
                    currentPosition--;

                    tvNextQuestion.setVisibility(View.VISIBLE);

                    TransitionUtil.setVisibility((ViewGroup) rootView, lvChoices, View.GONE, TransitionType.SLIDE_RIGHT, 500, new TransitionUtil.TransitionDoneTrigger() {
                        @Override
                        public void exec() {
                            refreshUI();

                            lvChoices.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
            case R.id.tv_next_question:
                // The upper bound uses totalSize from the last refresh, which is kept in step with
                // the list by refreshUI after each removal.
                if (currentPosition < (totalSize - 1) && !BaseUtil.isEmpty(questionList)) {
                    currentPosition++;

                    tvLastQuestion.setVisibility(View.VISIBLE);

                    TransitionUtil.setVisibility((ViewGroup) rootView, lvChoices, View.GONE, TransitionType.SLIDE_LEFT, 500, new TransitionUtil.TransitionDoneTrigger() {
                        @Override
                        public void exec() {
                            refreshUI();

                            lvChoices.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
            case R.id.tv_remove_mistake: // 移除错误习题
                // Makes sure currentPosition points at a real element, since
                // removeMistakeFromCollection reads questionList.get(currentPosition) without
                // checking.
                if(currentPosition >= 0 && !BaseUtil.isEmpty(questionList) && currentPosition < questionList.size()){
                    removeMistakeFromCollection();
                }
                break;
            default:
                break;
        }
    }
}
