/*
 * Shows one row per student of an exam release, with the student's name, sign-in time or sign-in
 * state, and score. The adapter copies the list given at construction, can take a replacement list
 * through setData, and binds each recycled row through a ViewHolder.
 */
package com.evnotra.ynnb.training.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.vo.ReleaseStudentRespDTO;

import java.util.ArrayList;
import java.util.List;

public class ExamDetailAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<ReleaseStudentRespDTO> data = new ArrayList<>();
	
	/**
	 * Copies the entries into the adapter's own list; an input that BaseUtil.isEmpty reports as
	 * empty leaves the list empty.
	 */
	public ExamDetailAdapter(BaseActivity activity, List<ReleaseStudentRespDTO> data) {
		super();
		this.activity = activity;
		if(!BaseUtil.isEmpty(data)){
			this.data.addAll(data);
		}
	}

	/**
	 * Replaces the list reference without copying it and without redrawing, so the caller must
	 * call notifyDataSetChanged afterwards. A null list would make getCount throw.
	 */
	public void setData(List<ReleaseStudentRespDTO> data) {
		this.data = data;
	}

	public List<ReleaseStudentRespDTO> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ReleaseStudentRespDTO getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {                
	    ViewHolder tag = null;
	    final ReleaseStudentRespDTO vo = getItem(position);
	    // Views are looked up only on first inflation; a recycled row returns its holder through
	    // the tag.
	    if(convertView==null) {
	    	tag = new ViewHolder();
	        convertView = LayoutInflater.from(activity).inflate(R.layout.item_exam_detail, null);
	        tag.tvName = (TextView)convertView.findViewById(R.id.tv_name);
	        tag.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
	        tag.tvScore = (TextView)convertView.findViewById(R.id.tv_score);
	        convertView.setTag(tag);
	    }else{
	    	tag = (ViewHolder)convertView.getTag();
	    }
	    tag.tvName.setText(vo.getStudentName());
	    //是否设置扫描签到
	    if(vo.getScanSignIn()==0){
	    	// Without scan sign-in, the time is blank. With it, a signIn of 0 shows a
	    	// not-signed-in label in gray, and any other value shows signInTime formatted with
	    	// TIMES_YMDHM in black. Every branch sets both text and colour, so a recycled row
	    	// carries nothing over.
	    	tag.tvTime.setText("");
	    	tag.tvTime.setTextColor(activity.getResources().getColor(R.color.exam_font_gray));
	    }else{
	    	if(vo.getSignIn()==0){
		    	tag.tvTime.setText("未签到");
		    	tag.tvTime.setTextColor(activity.getResources().getColor(R.color.exam_font_gray));
	    	}else{
		    	tag.tvTime.setText(DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.getSignInTime()));
		    	tag.tvTime.setTextColor(activity.getResources().getColor(R.color.exam_font_black));
	    	}
	    }
	    //是否考试
	    if(vo.getScore()==-1){
	    	// A score of -1 shows a gray not-examined label; any other value, including 0, is
	    	// printed as the number in black.
	    	tag.tvScore.setText("未考试");
	    	tag.tvScore.setTextColor(activity.getResources().getColor(R.color.exam_font_gray));
	    	
	    }else{
	    	tag.tvScore.setText(String.valueOf(vo.getScore()));
	    	tag.tvScore.setTextColor(activity.getResources().getColor(R.color.exam_font_black));
	    }
	    
		return convertView;
	}

	class ViewHolder{
	    private TextView tvName;
	    private TextView tvTime;
	    private TextView tvScore;
	}

}
