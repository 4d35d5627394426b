/*
 * Turns a list of favorite folders, each holding course mappings, into one flat row list for a
 * ListView with two view types: a folder header (layout type 0) followed by that folder's course
 * rows (layout type 1). The constructor sorts and flattens the folders once. After that, all UI
 * state lives as checked and hidden flags on the row objects in innerData. Each click handler
 * changes those flags and redraws through notifyDataSetChanged, so getView always paints from the
 * flags. A header checkbox checks its whole folder, a course checkbox updates its header, the
 * header switcher hides or shows the folder's courses, and getCheckids collects the class ids of
 * checked course rows.
 */
package com.evnotra.ynnb.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.activity.HomeCourseDetailActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.NurseClassFavorite;
import com.evnotra.ynnb.vo.NurseClassFavoriteMapper;
import com.evnotra.ynnb.vo.SearchNurseClassFavoriteVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 课程结果 - 按收藏夹呈现
 */
public class CourseResultByFavoriteAdapter extends BaseAdapter {

	/**
	 * Used as the inflation context in getView and as the starting point when a course title opens
	 * the detail screen.
	 */
	private BaseActivity activity;
	// 统一的数据来源
	private List<NurseClassFavorite> outerData = new ArrayList<NurseClassFavorite>();

	// 内置数据源
	private List<SearchNurseClassFavoriteVO> innerData = new ArrayList<SearchNurseClassFavoriteVO>();

	/**
	 * One holder per inflated row, stored as the view's tag. Only the fields belonging to the
	 * row's layout type are filled in; the other fields stay null.
	 */
	class ViewHolder {
		ImageButton check_box0; // 父级button
		TextView title0; // 父级条目
		TextView switcher0; // 添加switcher,一键展开/一键收起
		ImageButton check_box1; // 子集button
		TextView title1; // 子级条目
		RelativeLayout layout1;
	}

	/**
	 * A null or empty list leaves both fields as the empty lists from their initializers, so
	 * getCount returns 0. A non-empty list is kept by reference, and parseData reorders that same
	 * list.
	 */
	public CourseResultByFavoriteAdapter(BaseActivity activity, List<NurseClassFavorite> outerData) {
		this.activity = activity;
		if (!BaseUtil.isEmpty(outerData)) {
			this.outerData = outerData; // 获取数据
			parseData(); // 执行数据重组
		}
	}

	/**
	 * Appends to innerData without clearing it, so it relies on being called once, from the
	 * constructor. For example, folder A (sortOrder 1, two courses) and folder B (sortOrder 0, one
	 * course) become five rows: B header, B course, A header, A course, A course.
	 */
	private void parseData() {
		// Sorts outerData in place, so the caller's list is reordered too. Lower sortOrder comes
		// first, and equal sortOrder falls back to the older createTime first. Entries equal in
		// both sortOrder and createTime compare as 0.
		Collections.sort(outerData, new Comparator<NurseClassFavorite>() {
			public int compare(NurseClassFavorite first, NurseClassFavorite second) {
				int flag = -1;
				if (first.getSortOrder() < second.getSortOrder()) {
					flag = -1;
				} else if (first.getSortOrder() == second.getSortOrder()) {
					flag = first.getCreateTime().compareTo(second.getCreateTime());
				} else {
					flag = 1;
				}
				return flag;
			}
		});
		for (NurseClassFavorite favorite : outerData) {
			SearchNurseClassFavoriteVO vo = new SearchNurseClassFavoriteVO();
			// A header row starts unchecked and visible. Its favoriteId is the key that
			// closeOrExpend, checkItemsBatchByParentId and checkSubCascadeParent use to find its
			// courses.
			vo.setLayoutType(0);
			vo.setIsCheck(false);
			vo.setIsHidden(false);
			vo.setName(favorite.getName());
			vo.setFavoriteId(favorite.getId());
			vo.setSortOrder(favorite.getSortOrder());
			vo.setNurseId(favorite.getNurseId());
			// 处理空nurseClassFavoriteMapper
			if (BaseUtil.isEmpty(favorite.getNurseClassFavoriteMapper())) {
				// The empty flag is what makes getView hide this header's switcher.
				vo.setEmpty(true);
			}
			innerData.add(vo);

			// Course rows keep the order of the mapper list; only the folders are sorted.
			for (NurseClassFavoriteMapper mapper : favorite.getNurseClassFavoriteMapper()) {
				SearchNurseClassFavoriteVO innerVO = new SearchNurseClassFavoriteVO();
				innerVO.setLayoutType(1);
				innerVO.setFavoriteId(favorite.getId());
				innerVO.setClassId(mapper.getClassId());
				innerVO.setIsCheck(false);
				innerVO.setIsHidden(false);
				innerVO.setName(mapper.getName());
				innerVO.setNurseId(vo.getNurseId());
				// The mapperId tells sibling rows apart in checkSubCascadeParent and is passed to
				// the detail screen.
				innerVO.setMapperId(mapper.getId());
				innerData.add(innerVO);
			}
		}
	}

	@Override
	public int getCount() {
		return innerData.size();
	}

	@Override
	public SearchNurseClassFavoriteVO getItem(int position) {
		return innerData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are identified only by position.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types match layout types 0 and 1. The ListView therefore only hands getView a
		// convertView inflated for the same type, which is why the holder read from the tag has
		// the right fields.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return innerData.get(position).getLayoutType();
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		final SearchNurseClassFavoriteVO vo = innerData.get(i);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			if (vo.getLayoutType() == 0) {
				// Inflating with a null parent means the row's root layout params from XML are not
				// applied against the list.
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_course_type_zero, null);
				holder.check_box0 = (ImageButton) convertView.findViewById(R.id.check_box0);
				holder.title0 = (TextView) convertView.findViewById(R.id.title0);
				holder.switcher0 = (TextView) convertView.findViewById(R.id.switcher0); // 添加switcher,一键展开/一键收起
			} else if (vo.getLayoutType() == 1) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_course_type_one, null);
				holder.layout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
				holder.check_box1 = (ImageButton) convertView.findViewById(R.id.check_box1);
				holder.title1 = (TextView) convertView.findViewById(R.id.title1);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/** 数据设置 */
		// 0层
		if (vo.getLayoutType() == 0) {
			// 标题
			holder.title0.setText(vo.getName());
			if (vo.isEmpty()) {
				// Folders with no courses show no switcher, since there is nothing to expand or
				// collapse.
				holder.switcher0.setVisibility(View.GONE); // 添加switcher,一键展开/一键收起
			} else {
				holder.switcher0.setVisibility(View.VISIBLE); // 添加switcher,一键展开/一键收起
				// The label text is the switcher's state. If it reads "收起", a click collapses the
				// folder and relabels it "展开"; any other text expands the folder and relabels it
				// "收起".
				holder.switcher0.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView sw = (TextView) v;
						if (sw.getText().toString().equals("收起")) {
							sw.setText("展开");
							closeOrExpend(2, vo.getFavoriteId()); // 按当前点击的parentId全部收起
						} else {
							sw.setText("收起");
							closeOrExpend(1, vo.getFavoriteId()); // 按当前点击的parentId全部展开
						}
					}
				});
			}
			// 选中状态
			if (vo.isCheck()) {
				holder.check_box0.setImageResource(R.drawable.rectangle_check_icon1);
			} else {
				holder.check_box0.setImageResource(R.drawable.rectangle_uncheck_icon1);
			}
			// 点击二级联动事件
			// 点击一级按钮所有二级按钮选中或反选
			holder.check_box0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the negation of the header's current flag. One click therefore checks
					// or unchecks the header and all its courses together.
					checkItemsBatchByParentId(!vo.isCheck(), vo.getFavoriteId());
				}
			});
		} else if (vo.getLayoutType() == 1) {
			holder.title1.setText(vo.getName());
			// 跳转详情
			holder.title1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Both ids are sent as strings: the class id under "id" and the mapper id
					// under "mapperId".
					bundle.putString("id", String.valueOf(vo.getClassId()));
					// 此处为title
					bundle.putString("title", vo.getName());
					// 传入mapperId
					bundle.putString("mapperId", String.valueOf(vo.getMapperId()));
					TransitionUtil.startActivity(activity, HomeCourseDetailActivity.class, bundle);
				}
			});

			if (vo.isHidden()) {
				// Only the inner layout1 is hidden, not the whole convertView.
				holder.layout1.setVisibility(View.GONE);
			} else {
				holder.layout1.setVisibility(View.VISIBLE);
			}
			// 选中状态
			if (vo.isCheck()) {
				holder.check_box1.setImageResource(R.drawable.rectangle_check_icon1);
			} else {
				holder.check_box1.setImageResource(R.drawable.rectangle_uncheck_icon1);
			}
			holder.check_box1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 切换选中状态:判断父级按钮的级联联动
					checkSubCascadeParent(vo);
					// Redraws after the cascade because the row and its header may both have
					// changed.
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	/** 二级全选联动 */
	// 二级单选事件激发一级联动事件
	private void checkSubCascadeParent(SearchNurseClassFavoriteVO item) {
		// Toggles one course and then sets its header to match the siblings. When unchecking, the
		// header stays checked if any other course in the folder is still checked. When checking,
		// the header becomes checked only if every other course is checked too. Example with
		// courses X, Y and Z all unchecked: checking X leaves the header unchecked, because Y is
		// unchecked; checking Y and then Z checks the header; unchecking Y then leaves the header
		// checked, because X is still checked.
		if (item.isCheck()) { // 单个都选中
			item.setIsCheck(!item.isCheck());
			// 判断区间内是否有其它二级选中
			boolean flag = true;
			SearchNurseClassFavoriteVO parent = null;
			// The header always precedes its courses in innerData, so parent is found before any
			// early break on a sibling. Siblings are told apart from the item by mapperId.
			for (SearchNurseClassFavoriteVO bean : innerData) {
				if (item.getFavoriteId() == bean.getFavoriteId() && bean.getLayoutType() == 0) {
					parent = bean;
					continue;
				} else if (item.getFavoriteId() == bean.getFavoriteId() && bean.getLayoutType() == 1 && bean.getMapperId() != item.getMapperId()) {
					if (bean.isCheck()) {
						flag = false;
						break;
					}
				}
			}
			if (flag) {
				if (null != parent) {
					parent.setIsCheck(false);
				}
			} else {
				if (null != parent) {
					parent.setIsCheck(true);
				}
			}
		} else { // 单个都全确定为选中
			// Checking branch: flag stays true only if no other course in the same folder is
			// unchecked.
			item.setIsCheck(!item.isCheck());
			// 判断区间内是否有其它二级未选中
			boolean flag = true;
			SearchNurseClassFavoriteVO parent = null;
			for (SearchNurseClassFavoriteVO bean : innerData) {
				if (item.getFavoriteId() == bean.getFavoriteId() && bean.getLayoutType() == 0) {
					parent = bean;
					continue;
				} else if (item.getFavoriteId() == bean.getFavoriteId() && bean.getLayoutType() == 1 && bean.getMapperId() != item.getMapperId()) {
					if (!bean.isCheck()) {
						flag = false;
						break;
					}
				}
			}
			if (flag) {
				if (null != parent) {
					parent.setIsCheck(true);
				}
			} else {
				if (null != parent) {
					parent.setIsCheck(false);
				}
			}
		}
	}

	/** 一键展开，收起 */
	private void closeOrExpend(int switcher, long id) {
		// A switcher of 1 shows the folder's courses, 2 hides them, and any other value changes
		// nothing. Header rows are skipped, so they stay visible. An empty list skips the redraw.
		if (!BaseUtil.isEmpty(innerData)) {
			for (SearchNurseClassFavoriteVO vo : innerData) {
				if (id == vo.getFavoriteId()) {
					if(vo.getLayoutType() > 0) {
						if (1 == switcher) {
							vo.setIsHidden(false); // 展开就是非
						} else if (2 == switcher) {
							vo.setIsHidden(true); // 收起就是隐藏
						}
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	/** 根据一级parentId还原所有notifyDatasetChanged */
	private void checkItemsBatchByParentId(boolean checkFlag, long id) {
		// The header and its courses share the favoriteId, so the one flag goes to the header and
		// every course in the folder.
		if (!BaseUtil.isEmpty(innerData)) {
			for (SearchNurseClassFavoriteVO vo : innerData) {
				if (id == vo.getFavoriteId()) {
					vo.setIsCheck(checkFlag);
				}
			}
			notifyDataSetChanged();
		}
	}

	/** 全选：适用于底部全选按钮 */
	public void checkAllItems(boolean checkFlag) {
		// Sets the flag on header rows and course rows alike, so the headers stay consistent with
		// their courses.
		if (!BaseUtil.isEmpty(innerData)) {
			for (SearchNurseClassFavoriteVO vo : innerData) {
				vo.setIsCheck(checkFlag);
			}
			notifyDataSetChanged();
		}
	}

	// 获取当前选中的所有二级条目数据
	public List<Long> getCheckids() {
		// Reads only course rows, in display order, and ignores header flags. A class checked in
		// two folders appears twice, because duplicates are not removed.
		List<Long> checkids = new ArrayList<Long>();
		for (SearchNurseClassFavoriteVO vo : innerData) {
			if (vo.getLayoutType() > 0) {
				if (vo.isCheck()) {
					checkids.add(vo.getClassId());
				}
			}
		}
		return checkids;
	}
}
