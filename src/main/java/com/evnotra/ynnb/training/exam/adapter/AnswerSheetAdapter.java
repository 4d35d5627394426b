/*
 * Draws an answer sheet with one numbered cell per exam question. A cell is filled when its
 * question is marked answered and unfilled otherwise. Tapping a cell opens DoExaminationActivity
 * with that question's zero-based index under the backViewIndex key.
 */
package com.evnotra.ynnb.training.exam.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.training.exam.AnswerSheetActivity;
import com.evnotra.ynnb.training.exam.DoExaminationActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ExamQuestionRespVO;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetAdapter extends BaseAdapter {
	private AnswerSheetActivity activity;
	
	private List<ExamQuestionRespVO> data = new ArrayList<>();

	/**
	 * Keeps the caller's list object rather than copying it, so answered flags changed on those
	 * questions show after notifyDataSetChanged. An input that BaseUtil.isEmpty reports as empty
	 * leaves the private empty list in place.
	 */
	public AnswerSheetAdapter(AnswerSheetActivity activity, List<ExamQuestionRespVO> data) {
		super();
		this.activity = activity;
		if(!BaseUtil.isEmpty(data)){
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ExamQuestionRespVO getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder tag = null;
		final ExamQuestionRespVO vo = getItem(position);
		// The holder is built only on first inflation; recycled cells get it back from the tag, so
		// the image, colour and text below are reset on every call.
		if(convertView==null) {
	        convertView = LayoutInflater.from(activity).inflate(R.layout.item_answer_sheet_checkbox, null);
	        tag = new ViewHolder();
	        tag.flPress = (FrameLayout)convertView.findViewById(R.id.fl_press);
	        tag.ivCircle = (ImageView)convertView.findViewById(R.id.iv_circle);
	        tag.tvQuestionNo = (TextView)convertView.findViewById(R.id.tv_question_no);
	        convertView.setTag(tag);
		}else{
			tag = (ViewHolder)convertView.getTag();
		}
		
		//答题动态画圆
		if(vo.isAnswered()){
			// Answered questions get the filled checked image with white number text, and the
			// others get the unchecked image with gray6 text.
			tag.ivCircle.setImageResource(R.drawable.answer_sheet_filled_checked);
			tag.tvQuestionNo.setTextColor(activity.getResources().getColor(R.color.white));
		} else{
			tag.ivCircle.setImageResource(R.drawable.answer_sheet_filled_unchecked);
			tag.tvQuestionNo.setTextColor(activity.getResources().getColor(R.color.gray6));
		}

		
		// Labels are one-based while the passed index is zero-based; for example, position 0 shows
		// 1 and sends backViewIndex 0.
		tag.tvQuestionNo.setText(String.valueOf(position + 1));
		tag.flPress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("backViewIndex", position);
				TransitionUtil.startActivity(activity, DoExaminationActivity.class, bundle);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
	    private FrameLayout flPress;
	    private TextView tvQuestionNo;
	    private ImageView ivCircle;
	}

}
