/*
 * Binds course search results to list rows: each row shows the course image and name, then either
 * a discount panel with countdown, struck-through original price and promotion price, or a normal
 * panel with publisher, reader count and price. Rows are reused through a ViewHolder, so every
 * bind resets panel visibility and the click listener. Tapping a row first posts a read-count
 * request and then opens TrainCourseBuyActivity, with bundle contents and class type chosen by the
 * course's upload type. Prices are divided by 100.0 before formatting.
 */
package com.evnotra.ynnb.training.adapter;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.TrainCourseBuyActivity;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @purpose 探索更多课程Adapter
 */
public class ExploreTrainAdapter extends BaseAdapter {	
	/**
	 * The constructor stores the caller's list reference itself, and addData appends into that
	 * same list, so it must not be null and the caller's list grows too.
	 */
	private BaseActivity activity = null;
	private List<PublicCourseSerarchRespDTO> list = null;
	private DisplayImageOptions options;

	@SuppressWarnings("deprecation")
	public ExploreTrainAdapter(BaseActivity activity, List<PublicCourseSerarchRespDTO> list) {
		this.activity = activity;
		this.list = list;
		// One placeholder covers loading, an empty URI and failure; images are cached on disk but
		// not in memory.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_video_img)
			.showImageForEmptyUri(R.drawable.default_video_img)
			.showImageOnFail(R.drawable.default_video_img)
			.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
	}
		
	/**
	 * Input that BaseUtil.isEmpty reports as empty is ignored. This does not call
	 * notifyDataSetChanged, so the caller must do so before the list shows new rows.
	 */
	public void addData(List<PublicCourseSerarchRespDTO> list){
		if(!BaseUtil.isEmpty(list)){
				this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PublicCourseSerarchRespDTO vo = list.get(position);
		
		ViewHolder viewHolder = null;
		// Views are inflated and looked up only when no recycled row is given; a recycled row's
		// lookups come back from its tag. Inflating with a null parent means the root's layout
		// parameters from the XML are not applied.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_explore_train,null);
			viewHolder.rlCourse = (RelativeLayout) convertView.findViewById(R.id.rl_course);
			viewHolder.ivCourse = (ImageView) convertView.findViewById(R.id.iv_course);
			viewHolder.ivFreeFlag = (ImageView) convertView.findViewById(R.id.iv_free_flag);
			viewHolder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
			viewHolder.llLimit = (LinearLayout) convertView.findViewById(R.id.ll_limit);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tvPromotion = (TextView) convertView.findViewById(R.id.tv_promotion);
			viewHolder.tvOriginal = (TextView) convertView.findViewById(R.id.tv_original);
			viewHolder.tvSeeNumberLimit = (TextView) convertView.findViewById(R.id.tv_see_number_limit);
			viewHolder.llNormal = (LinearLayout) convertView.findViewById(R.id.ll_normal);
			viewHolder.rivPublisherImg = (RoundImageView) convertView.findViewById(R.id.riv_publisher_img);
			viewHolder.tvPublisherName = (TextView) convertView.findViewById(R.id.tv_publisher_name);
			viewHolder.tvSeeNumberNormal = (TextView) convertView.findViewById(R.id.tv_see_number_normal);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//显示各项内容
		ImageLoader.getInstance().displayImage(vo.getBookImage(), viewHolder.ivCourse, options);
		viewHolder.tvCourseName.setText(vo.getName());
		
		//点击事件：（1）添加点击数 （2）跳转到课程购买界面
		viewHolder.rlCourse.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Upload type 3 sends class type 5 and a bundle with addReadNumber false and no
				// courseVersion. Any other value sends class type 4 with courseVersion from
				// getVersion. The read post and the bundle always carry the same class type.
				if (vo.getUploadType() == 3) {
						// The purchase screen is started right after the request is sent, without
						// waiting for its result.
						postRead(vo,"5");
						Bundle bundle = new Bundle();
				        bundle.putLong("courseId", vo.getClassId());
				        bundle.putBoolean("addReadNumber", false);
				        bundle.putInt("classType", 5);			           
						TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
				} else{
						postRead(vo,"4");
						Bundle bundle = new Bundle();
				        bundle.putLong("courseId",  vo.getClassId());
				        bundle.putInt("classType", 4);	
				        bundle.putLong("courseVersion", vo.getVersion());
						TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
				}				
			}
		});
		
		// Both panels are toggled on every bind so a recycled row never keeps the other branch's
		// panel visible.
		if(vo.isDiscount()){
			viewHolder.llLimit.setVisibility(View.VISIBLE);
			viewHolder.llNormal.setVisibility(View.GONE);
			
			// Remaining time runs from the server's systemDate to startingPriceEndDate, measured
			// by DateUtil.getDistanceTime and prefixed with "剩余".
			viewHolder.tvTime.setText("剩余"+DateUtil.getDistanceTime(vo.getSystemDate(), vo.getStartingPriceEndDate()));
			// Stored prices are divided by 100.0 first; for example, a priceNormal of 1990 becomes
			// 19.9 before formatMoneyNumber.
			viewHolder.tvOriginal.setText("￥"+StringUtils.formatMoneyNumber(vo.getPriceNormal()/100.0));
			// setFlags replaces the paint's whole flag set with strike-through rather than adding
			// to it, and the setting stays on the recycled view.
			viewHolder.tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
			viewHolder.tvPromotion.setText("￥"+StringUtils.formatMoneyNumber(vo.getStartingPrice()/100.0));
			viewHolder.tvSeeNumberLimit.setText(vo.getNurseReadNum()+"人已学");					
		}else{
			viewHolder.llLimit.setVisibility(View.GONE);
			viewHolder.llNormal.setVisibility(View.VISIBLE);
			// Same upload-type test as the click handler: type 3 shows the expert name, any other
			// type shows the hospital name.
			if (vo.getUploadType() == 3) {
				viewHolder.tvPublisherName.setText(vo.getNurseTrainExpertName());
			} else {
				viewHolder.tvPublisherName.setText(vo.getHospitalName());
			}			
			viewHolder.tvSeeNumberNormal.setText(vo.getNurseReadNum()+"人已学");
			viewHolder.tvPrice.setText("￥"+StringUtils.formatMoneyNumber(vo.getPriceNormal()/100.0));
		}
		
		return convertView;
	}
	
	class ViewHolder{								//其中包含TextView，ImageView属性
		RelativeLayout rlCourse;
		ImageView ivCourse;
		ImageView ivFreeFlag;
		TextView tvCourseName;
		LinearLayout llLimit;
		TextView tvTime;
		TextView tvPromotion;
		TextView tvOriginal;
		TextView tvSeeNumberLimit;
		LinearLayout llNormal;
		RoundImageView rivPublisherImg;
		TextView tvPublisherName;
		TextView tvSeeNumberNormal;
		TextView tvPrice;
	}
	
	
	/**
	 * 点播加1
	 */
	private void postRead(PublicCourseSerarchRespDTO vo, String type) {
		// All values are sent as strings. The version sent here comes from getClassVersionId,
		// while the purchase bundle uses getVersion.
		Map<String, String> map = new HashMap<String, String>();
		map.put("classId", String.valueOf(vo.getClassId()));
		map.put("classVersionId", String.valueOf(vo.getClassVersionId()));
		map.put("userIp", CommonUtil.getPhoneIp());
		map.put("nurseId", CacheUtil.getUserId());
		map.put("classType", type);
		HttpUtil.sendPostRequest(activity, ConstantUrls.ADD_COURSE_READ_NUMBER, map, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {	
			}

			@Override
			public void onSucceed(BaseResult result) {	
			}
		});
	}

	
}
