/*
 * Shows the reviewed paper as a grid of question numbers, one cell per question, which
 * ReviewTestAnswerSheetAdapter builds from the paper passed in the bundle.
 */
package com.evnotra.ynnb.training.learned.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.learned.adapter.ReviewTestAnswerSheetAdapter;
import com.evnotra.ynnb.vo.AccountPaperAnswerRespVO;

/**
 * 描述: 考试解析-答题卡
 */
public class ReviewTestAnswerSheetActivity extends BaseActivity {

	private View rootView;
	private AccountPaperAnswerRespVO accountPaperAnswerRespVO;// 考试信息
	private ReviewTestAnswerSheetAdapter sheetAdapter;
	private GridView gvQuestionNumbers;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		rootView = getLayoutInflater().inflate(R.layout.activity_review_answer_sheet, null);
		setContentView(rootView);
		setTitle("答题卡");
		accountPaperAnswerRespVO = (AccountPaperAnswerRespVO) getBundle().getSerializable("accountPaperAnswerRespVO");
		initViews();
	}

	private void initViews() {
		gvQuestionNumbers = (GridView) findViewById(R.id.gv_question_numbers);
		// Without a paper in the bundle no adapter is set and the grid stays empty; the adapter
		// needs a non-null paper because its constructor reads the question list.
		if (accountPaperAnswerRespVO != null) {
			sheetAdapter = new ReviewTestAnswerSheetAdapter(ReviewTestAnswerSheetActivity.this, accountPaperAnswerRespVO);
			gvQuestionNumbers.setAdapter(sheetAdapter);
		}
	}
}
