/*
 * Binds admin exam releases to rows the same way as AdmiFinishExamAdapter, but uses its own
 * layout, shows no student count, and adds a status line computed from the planned start and end
 * times. Rows are recycled through a ViewHolder. Tapping a row opens ExamDetailForAdminActivity
 * with the release's sign-in flag and id.
 */
package com.evnotra.ynnb.training.exam.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.exam.ExamDetailForAdminActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.AdminReleaseExamRespDTO;

import java.util.ArrayList;
import java.util.List;

public class AdmiNotExamAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<AdminReleaseExamRespDTO> data = new ArrayList<>();

	/**
	 * Copies the entries into the adapter's own list; an input that BaseUtil.isEmpty reports as
	 * empty leaves the list empty.
	 */
	public AdmiNotExamAdapter(BaseActivity activity, ArrayList<AdminReleaseExamRespDTO> results) {
		this.activity = activity;
		if(!BaseUtil.isEmpty(results)){
			data.addAll(results);
		}
	}

	/**
	 * Returns the live internal list; changes made through it show after notifyDataSetChanged.
	 */
	public List<AdminReleaseExamRespDTO> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data == null? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {                
	    final AdminReleaseExamRespDTO vo = data.get(position);
	    ViewHolder tag = null;
	    // Views are looked up only when a row is first inflated. A recycled row brings its
	    // ViewHolder back through the tag, so each bound field is set again below.
	    if(convertView==null) {
	    	tag = new ViewHolder();
	        convertView = LayoutInflater.from(activity).inflate(R.layout.item_admini_not_exam, null);
	        tag.llLayoutNot = (LinearLayout)convertView.findViewById(R.id.ll_layout_not);
	        tag.tvExamDate = (TextView)convertView.findViewById(R.id.tv_start_date);
	        tag.tvExamTitle = (TextView)convertView.findViewById(R.id.tv_exam_title);
	        tag.tvExamTime = (TextView)convertView.findViewById(R.id.tv_exam_time);
	        tag.tvScanCode = (TextView)convertView.findViewById(R.id.tv_scan_code);
	        convertView.setTag(tag);
	    } else {
	    	tag = (ViewHolder)convertView.getTag();
	    }
	    //name
	    tag.tvExamTitle.setText(vo.getReleasePaperName());
	    //考试时间
	    tag.tvExamTime.setText(DateUtil.timeMillis2TimeStr2(vo.getPlanStartTime()) + "至" + DateUtil.timeMillis2TimeStr2(vo.getPlanEndTime()));
	    //扫描签到
	    if(vo.getScanSignIn() == 0){
	    	// Both visibility branches run because a recycled row would otherwise keep the
	    	// previous release's scan label state.
	    	tag.tvScanCode.setVisibility(View.GONE);
	    }else{
	    	tag.tvScanCode.setVisibility(View.VISIBLE);
	    }
	    //status and time
	    int exp = DateUtil.convertTimeToFormat(vo.getPlanStartTime(), vo.getPlanEndTime());
	    // DateUtil.convertTimeToFormat classifies the planned window. A result of -2 shows a fixed
	    // ended label in color_a5. A result of -1 hands the text view and the end time to
	    // DateUtil.setTextTime. Any other value shows text built from the start time in
	    // status_status_yellow.
	    if(exp == -2){
	    	tag.tvExamDate.setText("已结束");
	    	tag.tvExamDate.setTextColor(activity.getResources().getColor(R.color.color_a5));
	    } else if(exp == -1) {
	    	DateUtil.setTextTime(tag.tvExamDate, vo.getPlanEndTime());
	    } else {
	    	tag.tvExamDate.setText(DateUtil.getTextTimeStr(vo.getPlanStartTime()));
	    	tag.tvExamDate.setTextColor(activity.getResources().getColor(R.color.status_status_yellow));
	    }
	    //点击事件
	    tag.llLayoutNot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The same two keys as the finished-exam adapter: the sign-in flag as an int and
				// the release id as a string.
				bundle.putInt("scanSignIn", vo.getScanSignIn());
				bundle.putString("releasePaperId", String.valueOf(vo.getReleasePaperId()));
				TransitionUtil.startActivity(activity, ExamDetailForAdminActivity.class, bundle);
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
	    private LinearLayout llLayoutNot;
	    private TextView tvExamDate;
	    private TextView tvExamTitle;
	    private TextView tvExamTime;
	    private TextView tvScanCode;
	}

}
