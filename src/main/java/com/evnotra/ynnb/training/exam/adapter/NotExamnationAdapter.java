/*
 * Lists the exams a student has not yet finished and sends a tap on a row to the right screen. The
 * constructor copies the given results into its own list, and getData returns that same list
 * rather than a copy. getView binds the title, level, time range, a status badge and a date label
 * from each row's plan times and flags. It attaches a new click listener on every bind, and the
 * listener reports that the exam has expired, resumes the exam, or opens the instructions screen.
 */
package com.evnotra.ynnb.training.exam.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.exam.DoExaminationActivity;
import com.evnotra.ynnb.training.exam.ExamInstructionsActivity;
import com.evnotra.ynnb.training.exam.HomeExamnationActivity;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ReleaseStudentRespVO;

import java.util.ArrayList;
import java.util.List;

public class NotExamnationAdapter extends BaseAdapter {
	
	private BaseActivity activity;
	
    private List<ReleaseStudentRespVO> data = new ArrayList<ReleaseStudentRespVO>();
	
	/**
	 * A null or empty results list leaves the adapter with no rows.
	 */
	public NotExamnationAdapter(HomeExamnationActivity activity, ArrayList<ReleaseStudentRespVO> results) {
		this.activity = activity;
		if(!BaseUtil.isEmpty(results)) {
			data.addAll(results);
		}
	} 
    
    public List<ReleaseStudentRespVO> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * Always returns null; getView reads rows straight from data instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ReleaseStudentRespVO vo = data.get(position);
		
		ViewHolder tag;
		if (convertView == null) {
			tag = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_nurse_not_exam, null);
			tag.llLayoutNot = (LinearLayout) convertView.findViewById(R.id.ll_layout_not);
			tag.tvExamDate = (TextView) convertView.findViewById(R.id.tv_start_date);
			tag.tvExamTitle = (TextView) convertView.findViewById(R.id.tv_exam_title);
			tag.tvExamTime = (TextView) convertView.findViewById(R.id.tv_exam_time);
			tag.tvExamLevel = (TextView) convertView.findViewById(R.id.tv_exam_level);
			tag.tvExamStatus = (TextView) convertView.findViewById(R.id.tv_exam_status);
			tag.ivExamStatus = (ImageView) convertView.findViewById(R.id.iv_exam_status);
			convertView.setTag(tag);
		}else{
			tag = (ViewHolder) convertView.getTag();
		}
		
		// A dayNumber of -2 is treated as ended, -1 shows the end time, and 0 or more shows the
		// start time. The value is final so the click listener keeps the one worked out at bind
		// time.
		final int dayNumber = DateUtil.convertTimeToFormat(vo.getPlanStartTime(), vo.getPlanEndTime());
		tag.tvExamTitle.setText(vo.getReleasePaperName());

		// Level 1 shows the first label; any other level shows the second.
		if(vo.getLevel() == 1){
			tag.tvExamLevel.setText("科级");
		}else{
			tag.tvExamLevel.setText("院级");
		}
		
		tag.tvExamTime.setText(DateUtil.timeMillis2TimeStr2(vo.getPlanStartTime()) + "至" + DateUtil.timeMillis2TimeStr2(vo.getPlanEndTime()));
		// The sign-in badge with its icon shows only when the student has not signed in and scan
		// sign-in is needed. Otherwise, for signIn 1 or scanSignIn 0, a text-only badge shows for
		// exams already in progress; any other pair hides both.
		if(vo.getSignIn() == 0 && vo.getScanSignIn() == 1){
			tag.tvExamStatus.setVisibility(View.VISIBLE);
			tag.ivExamStatus.setVisibility(View.VISIBLE);
			tag.tvExamStatus.setText("需签到");
			tag.ivExamStatus.setImageResource(R.drawable.sign_icon);
		}else if((vo.getSignIn() == 1 || vo.getScanSignIn() == 0)){
			if(vo.isGoOn()){
				tag.tvExamStatus.setVisibility(View.VISIBLE);
				tag.ivExamStatus.setVisibility(View.GONE);
				tag.tvExamStatus.setText("继续考试");
			}else{
				tag.tvExamStatus.setVisibility(View.GONE);
				tag.ivExamStatus.setVisibility(View.GONE);
			}
		} else {
			tag.tvExamStatus.setVisibility(View.GONE);
			tag.ivExamStatus.setVisibility(View.GONE);
		}
		
		if(dayNumber == -2){
			tag.tvExamDate.setText("已结束");
		} else if (dayNumber == -1) {
			DateUtil.setTextTime(tag.tvExamDate, vo.getPlanEndTime());
		} else if (dayNumber == 0) {
			tag.tvExamDate.setText(DateUtil.getTextTimeStr(vo.getPlanStartTime()));
		}else {
			tag.tvExamDate.setText(DateUtil.getTextTimeStr(vo.getPlanStartTime()));
		}
		
		// The listener is replaced on each bind, so a recycled row acts on the row it now shows,
		// not the one it showed before.
		tag.llLayoutNot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(dayNumber == -2){
					activity.showToast("亲，考试已过期！");
				}else{
					// A resumed exam opens the exam screen directly under the key "paperId". A new
					// attempt logs a browse action and opens the instructions screen under
					// "releasePaperId" with the title. Each key must match what its target screen
					// reads.
					if (vo.isGoOn()) { // 当前试卷是继续考试
						Bundle bundle = new Bundle();
						bundle.putLong("paperId", vo.getReleasePaperId());
						bundle.putLong("releaseStudentId", vo.getId());
						TransitionUtil.startActivity(activity, DoExaminationActivity.class, bundle);
					} else {
						AliyunLogUtil.sendBrowseActionInAdapter("4020101");//从待考考试点击进入考试次数(id:4020101)
						Bundle bundle = new Bundle();
						bundle.putLong("releaseStudentId", vo.getId());
						bundle.putLong("releasePaperId", vo.getReleasePaperId());
						bundle.putString("examTitle", vo.getReleasePaperName());
						TransitionUtil.startActivity(activity, ExamInstructionsActivity.class, bundle);
					}
				}
				
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a view is first inflated.
	 */
	private class ViewHolder{
		LinearLayout llLayoutNot;
		TextView tvExamDate;
		TextView tvExamTitle;
		TextView tvExamTime;
		TextView tvExamLevel;
		TextView tvExamStatus;
		ImageView ivExamStatus;
	}
	
}
