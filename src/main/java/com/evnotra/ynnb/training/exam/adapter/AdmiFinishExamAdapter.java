/*
 * Feeds a list of administrator exam releases into list rows, one row per AdminReleaseExamRespDTO,
 * showing the paper name, the planned start and end time, the finished and total student counts,
 * and a scan sign-in label. The adapter keeps its own list filled from the constructor argument.
 * getView binds each row through a cached ViewHolder and attaches a click handler that opens
 * ExamDetailForAdminActivity for that release.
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

public class AdmiFinishExamAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<AdminReleaseExamRespDTO> data = new ArrayList<>();

	/**
	 * Copies the incoming entries into the adapter's own list, so later adds or removes on the
	 * caller's list do not change the rows. An input that BaseUtil.isEmpty reports as empty leaves
	 * the list empty.
	 */
	public AdmiFinishExamAdapter(BaseActivity activity, ArrayList<AdminReleaseExamRespDTO> results) {
		this.activity = activity;
		if(!BaseUtil.isEmpty(results)){
			data.addAll(results);
		}
	}

	/**
	 * Returns the internal list itself, so a caller can change rows through it and then call
	 * notifyDataSetChanged to redraw.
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
	    // A new row is inflated and its views are looked up once, then stored as the view's tag. A
	    // recycled row reuses that tag, so every field set below must be reset on each call.
	    if(convertView==null) {
	    	tag = new ViewHolder();
	        convertView = LayoutInflater.from(activity).inflate(R.layout.item_admini_finish_exam, null);
	        tag.llLayoutNot = (LinearLayout)convertView.findViewById(R.id.ll_layout_finish);
	        tag.tvExamDate = (TextView)convertView.findViewById(R.id.tv_start_date);
	        tag.tvExamTitle = (TextView)convertView.findViewById(R.id.tv_exam_title);
	        tag.tvExamTime = (TextView)convertView.findViewById(R.id.tv_exam_time);
	        tag.tvPeopleFinish = (TextView)convertView.findViewById(R.id.tv_people_finish);
	        tag.tvScanCode = (TextView)convertView.findViewById(R.id.tv_scan_code);
	        convertView.setTag(tag);
	        
	    } else {
	    	tag = (ViewHolder)convertView.getTag();
	    }
	    //name
	    tag.tvExamTitle.setText(vo.getReleasePaperName());
	    //扫描签到
	    if(vo.getScanSignIn() == 0){
	    	// A scan sign-in flag of 0 hides the scan label and any other value shows it. Both
	    	// branches are needed because a recycled row keeps the visibility it had for the
	    	// previous release.
	    	tag.tvScanCode.setVisibility(View.GONE);
	    }else{
	    	tag.tvScanCode.setVisibility(View.VISIBLE);
	    }
	    //考试时间
	    tag.tvExamTime.setText(DateUtil.timeMillis2TimeStr2(vo.getPlanStartTime()) + "至" + DateUtil.timeMillis2TimeStr2(vo.getPlanEndTime()));
	    // Shows finished over total, with a unit suffix; for example, 12 finished of 30 gives
	    // 12/30.
	    tag.tvPeopleFinish.setText(vo.getFinishStudents() + "/" + vo.getTotalStudents() + "人");
	    //点击事件
	    tag.llLayoutNot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The detail screen receives the sign-in flag as an int and the release id
				// converted to a string, under these two keys.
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
	    private TextView tvPeopleFinish;
	    private TextView tvScanCode;
	}

}
