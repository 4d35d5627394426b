/*
 * Fills the answer sheet grid with one numbered cell per question, coloured by whether that answer
 * was correct. Tapping a cell starts either ReviewTestActivity or ReviewTestAnalysisActivity with
 * the cell's position as backViewIndex. The choice depends on the class the sheet activity reports
 * through getFromClass.
 */
package com.evnotra.ynnb.training.learned.adapter;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.training.exam.ReviewTestAnalysisActivity;
import com.evnotra.ynnb.training.learned.activity.ReviewTestActivity;
import com.evnotra.ynnb.training.learned.activity.ReviewTestAnswerSheetActivity;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.AccountPaperAnswerRespVO;
import com.evnotra.ynnb.vo.ExerciseAnswerRespVO;

import java.util.List;

/**
 * 描述: 考试解析-答题卡
 */
public class ReviewTestAnswerSheetAdapter extends BaseAdapter {
	
	private ReviewTestAnswerSheetActivity activity;
	private AccountPaperAnswerRespVO accountPaperAnswerRespVO;// 考试信息
	private List<ExerciseAnswerRespVO> exerciseAnswerRespDTOList;// 问题
	 
	public ReviewTestAnswerSheetAdapter(ReviewTestAnswerSheetActivity activity, AccountPaperAnswerRespVO accountPaperAnswerRespVO) {
		this.activity = activity;
		this.accountPaperAnswerRespVO = accountPaperAnswerRespVO;
		// The question list is read once here, so the paper must be non-null, and getCount needs
		// this list to be non-null as well.
		this.exerciseAnswerRespDTOList = accountPaperAnswerRespVO.getExerciseAnswerRespDTOList();
	}

	@Override
	public int getCount() {
		return exerciseAnswerRespDTOList.size();
	}

	@Override
	public ExerciseAnswerRespVO getItem(int arg0) {
		return exerciseAnswerRespDTOList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ExerciseAnswerRespVO exerciseAnswerRespVO = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_answer_sheet, null);
			holder.tvNumberCheckbox = (TextView) convertView.findViewById(R.id.tv_number_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text colour and background are both set in each branch, so a recycled cell never keeps
		// the colours of the other result.
		if (exerciseAnswerRespVO.isCorrect()) {
			holder.tvNumberCheckbox.setTextColor(ActivityCompat.getColor(activity, R.color.exam_sheet_right));
			holder.tvNumberCheckbox.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_exam_sheet_right));
		} else {
			holder.tvNumberCheckbox.setTextColor(ActivityCompat.getColor(activity, R.color.exam_sheet_wrong));
			holder.tvNumberCheckbox.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_exam_sheet_wrong));
		}
		holder.tvNumberCheckbox.setText(exerciseAnswerRespVO.getNo());
		holder.tvNumberCheckbox.setOnClickListener(new View.OnClickListener() {
			
			@Override 
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				// The grid position is zero-based, the same indexing ReviewTestActivity uses for
				// currentPosition.
				bundle.putInt("backViewIndex", position);
				// back to the screen the sheet was opened from: the review of a whole paper or the analysis
				TransitionUtil.startActivity(activity, ReviewTestActivity.class.getCanonicalName().equals(activity.getFromClass())
						? ReviewTestActivity.class : ReviewTestAnalysisActivity.class, bundle);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvNumberCheckbox;
	}
}
