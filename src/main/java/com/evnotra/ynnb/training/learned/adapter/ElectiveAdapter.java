/*
 * Backs a list that mixes month header rows (layout type 0) with course rows (layout type 1). The
 * constructor copies the first page into the adapter's own list, and addData appends later pages
 * but drops headers for months already present. getView inflates and binds one of two layouts per
 * row, reusing recycled views of the same type through a ViewHolder.
 */
package com.evnotra.ynnb.training.learned.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.LearnCouserRespVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 自选课程list
 */
public class ElectiveAdapter extends BaseAdapter {

	/**
	 * List owned by the adapter and filled with addAll, so the caller's list object is not kept;
	 * empty input leaves it empty.
	 */
	private List<LearnCouserRespVO> data = new ArrayList<LearnCouserRespVO>();
	private BaseActivity activity;

	public ElectiveAdapter(BaseActivity activity, List<LearnCouserRespVO> data) {
		this.activity = activity;
		if (!BaseUtil.isEmpty(data)) {
			this.data.addAll(data);
		}
	}

	public void addData(List<LearnCouserRespVO> data) {
		if (!BaseUtil.isEmpty(data)) {
			for (LearnCouserRespVO item : data) {
				// Headers are matched by month text alone, so a later page that repeats a month
				// adds no second header: with a month 3 header present, an incoming month 3 header
				// is skipped and a month 4 header is appended. Course rows are always appended,
				// with no duplicate check.
				if (item.getLayoutType() == 0) {// 类型相同且月份一样的条目
					boolean isSameItem = false;
					for (LearnCouserRespVO mData : this.data) {
						if (mData.getLayoutType() == 0 && TextUtils.equals(mData.getMonth(), item.getMonth())) {
							isSameItem = true;
							break;
						}
					}
					if (!isSameItem) {
						this.data.add(item);
					}
				} else {
					this.data.add(item);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public LearnCouserRespVO getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getLayoutType();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final LearnCouserRespVO item = getItem(position);
		// A recycled view always comes from a row of the same view type, so its holder has the
		// fields of the matching layout; only the fields of that layout are looked up.
		if (convertView == null) {
			holder = new ViewHolder();
			if (item.getLayoutType() == 0) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_train_subject_type1, null);
				holder.tvSortName = (TextView) convertView.findViewById(R.id.tv_sort_name);
			} else {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_train_subject, null);
				holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
				holder.ivSubjectThumb = (ImageView) convertView.findViewById(R.id.iv_subject_thumb);
				holder.ivSubjectThumbFlag = (ImageView) convertView.findViewById(R.id.iv_subject_thumb_flag);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tvStartEndFlag = (TextView) convertView.findViewById(R.id.tv_start_end_flag);
				holder.tvTimeLine = (TextView) convertView.findViewById(R.id.tv_time_line);
				holder.pbStudying = (ProgressBar) convertView.findViewById(R.id.pb_studying);
				holder.tvTrainProgress = (TextView) convertView.findViewById(R.id.tv_train_progress);
				holder.ivSubjectNew = convertView.findViewById(R.id.iv_subject_new);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (item.getLayoutType() == 0) {
			// Header text is the month, a month marker and the course count; for example, month 3
			// with 12 courses gives 3月 (12).
			holder.tvSortName.setText(item.getMonth() + "月 (" + item.getCourseNum() + ")");
		} else {
			if (1 == item.getLayoutType()) {
				// These views are hidden on every course-row bind, whatever a recycled view showed
				// before.
				holder.tvTrainProgress.setVisibility(View.GONE);// 训练的进度
				holder.pbStudying.setVisibility(View.GONE);// 学习进度
				holder.ivSubjectThumbFlag.setVisibility(View.GONE);// 类别标志
				holder.ivCheck.setVisibility(View.GONE);
				holder.tvStartEndFlag.setVisibility(View.GONE);
				holder.ivSubjectNew.setVisibility(View.GONE);

				// Levels 1 and 2 set a placeholder drawable; a cover URL starting with http then
				// loads over it, and otherwise the placeholder stays.
				if (item.getLevel() == 1) {
					holder.ivSubjectThumb.setImageResource(R.drawable.subject_level_dept);
				} else if (item.getLevel() == 2) {
					holder.ivSubjectThumb.setImageResource(R.drawable.subject_level_hspt);
				}
				if (!BaseUtil.isEmpty(item.getCover()) && item.getCover().startsWith("http")) {
					ImageLoader.getInstance().displayImage(item.getCover(), holder.ivSubjectThumb);
				}
				// The last learning time is shown in yyyy-MM-dd form under the title and
				// introduction.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String date = dateFormat.format(item.getLastLearnTime());
				holder.tvTitle.setText(item.getCourseName());
				holder.tvTimeLine.setText(date);
				holder.tvContent.setText(item.getIntroduction());
			}
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.getLayoutType() == 1) {// 课程
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView ivCheck, ivSubjectThumb, ivSubjectThumbFlag;
		TextView tvTitle, tvContent, tvStartEndFlag, tvTimeLine, tvTrainProgress, tvSortName;
		ProgressBar pbStudying;
		View ivSubjectNew;
	}
}
