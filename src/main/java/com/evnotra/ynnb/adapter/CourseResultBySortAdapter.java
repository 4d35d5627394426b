/*
 * Builds the same two-level checkable list as the favorites adapter, but from guidance categories
 * and their child guidances. Here a child links to its header through parentId equal to the
 * header's id, rather than through a shared key. The constructor flattens the data once into
 * innerData. Click handlers then change the checked and hidden flags on those rows and redraw
 * through notifyDataSetChanged. getCheckids returns the ids of checked child rows.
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
import com.evnotra.ynnb.vo.GuidanceClass;
import com.evnotra.ynnb.vo.SearchCourseResultVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程结果 - 按分类呈现
 */
public class CourseResultBySortAdapter extends BaseAdapter {

	/**
	 * Used as the inflation context in getView and as the starting point for opening the course
	 * detail screen.
	 */
	private BaseActivity activity;

	// 统一的数据来源
	private List<GuidanceClass> outerData = new ArrayList<GuidanceClass>();

	// 内部条目数据：用于一级、二级条目显示
	private List<SearchCourseResultVO> innerData = new ArrayList<SearchCourseResultVO>();

	/**
	 * One holder per inflated row, kept in the view's tag. Only the fields for the row's layout
	 * type are filled in.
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
	 * A null or empty list leaves innerData empty. A non-empty list is kept by reference, not
	 * copied.
	 */
	public CourseResultBySortAdapter(BaseActivity activity, List<GuidanceClass> outerData) {
		this.activity = activity;
		if (!BaseUtil.isEmpty(outerData)) {
			this.outerData = outerData; // 获取数据
			parseInnerData(); // 执行数据重组
		}
	}

	/**
	 * Replaces innerData with a fresh list, so calling it again would not duplicate rows. For
	 * example, category 7 with children 21 and 22 becomes three rows: header 7, child 21 (parentId
	 * 7), child 22 (parentId 7).
	 */
	private void parseInnerData() {
		if (!BaseUtil.isEmpty(outerData)) {
			innerData = new ArrayList<SearchCourseResultVO>();
			for (GuidanceClass guide : outerData) {
				SearchCourseResultVO resultvo = new SearchCourseResultVO();
				resultvo.setName(guide.getName());
				resultvo.setLayoutType(0);
				// hasChild is true for every header, including headers whose child list is empty.
				resultvo.setHasChild(true);
				resultvo.setIsCheck(false);
				resultvo.setId(guide.getId());
				innerData.add(resultvo);
				// A category with a null or empty child list contributes only its header row.
				if (!BaseUtil.isEmpty(guide.getChildGuidances())) {
					for (GuidanceClass innerGuide : guide.getChildGuidances()) {
						SearchCourseResultVO bean = new SearchCourseResultVO();
						bean.setId(innerGuide.getId());
						// The child's parentId comes from its parentClass. Every later lookup
						// between a child and its header depends on this value.
						bean.setParentId(innerGuide.getParentClass().getId());
						bean.setName(innerGuide.getName());
						bean.setDeptName(innerGuide.getDeptName());
						bean.setImageId(innerGuide.getImageId());
						bean.setLayoutType(1);
						bean.setTitle(innerGuide.getTitle());
						bean.setSerialNo(innerGuide.getSerialNo());
						bean.setHasChild(false);
						bean.setIsCheck(false);
						innerData.add(bean);
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return innerData.size();
	}

	@Override
	public SearchCourseResultVO getItem(int position) {
		return innerData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types match layout types 0 and 1, so a recycled convertView always has the
		// holder fields this row needs.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return innerData.get(position).getLayoutType();
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		final SearchCourseResultVO vo = innerData.get(i);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			if (vo.getLayoutType() == 0) {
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
			if (vo.isHasChild()) {
				holder.switcher0.setVisibility(View.VISIBLE); // 添加switcher,一键展开/一键收起
			} else {
				// INVISIBLE keeps the switcher's space in the layout, unlike GONE.
				holder.switcher0.setVisibility(View.INVISIBLE); // 添加switcher,一键展开/一键收起
			}
			holder.title0.setText(vo.getName());
			// The label text is the state. "收起" means the next click collapses the children and
			// relabels it "展开"; any other text expands them.
			holder.switcher0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView sw = (TextView) v;
					if (sw.getText().toString().equals("收起")) {
						sw.setText("展开");
						closeOrExpend(2, vo.getId()); // 按当前点击的parentId全部收起
					} else {
						sw.setText("收起");
						closeOrExpend(1, vo.getId()); // 按当前点击的parentId全部展开
					}
				}
			});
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
					// Toggles the header together with all of its children, based on the header's
					// current flag.
					checkItemsBatchByParentId(!vo.isCheck(), vo.getId());
				}
			});
		} else if (vo.getLayoutType() == 1) {
			holder.title1.setText(vo.getName());
			// 跳转详情
			holder.title1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Sends the child guidance id and name; no mapper id is passed here.
					bundle.putString("id", String.valueOf(vo.getId()));
					bundle.putString("title", vo.getName());
					TransitionUtil.startActivity(activity, HomeCourseDetailActivity.class, bundle);
				}
			});

			if (vo.isHidden()) {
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
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	/** 二级全选联动 */
	// 二级单选事件激发一级联动事件
	private void checkSubCascadeParent(SearchCourseResultVO item) {
		// Checking branch: the item is checked first. The scan finds the header (id equal to the
		// item's parentId, type 0) and the siblings (same parentId, type 1, different id). Any
		// sibling whose flag differs clears flag. Example: category 7 with 21 checked and 22
		// unchecked; checking 22 finds no mismatch, so header 7 becomes checked.
		if (!item.isCheck()) { // 单个都全确定为选中
			item.setIsCheck(!item.isCheck());
			// 判断区间内是否有其它二级未选中
			boolean flag = true;
			SearchCourseResultVO parent = null;
			for (SearchCourseResultVO bean : innerData) {
				if (item.getParentId() == bean.getId() && bean.getLayoutType() == 0) {
					parent = bean;
					continue;
				} else if (item.getParentId() == bean.getParentId() && bean.getLayoutType() == 1) {
					if (bean.isCheck() != item.isCheck() && bean.getId() != item.getId()) {
						flag = false;
						break;
					}
				}
			}
			if (flag) {
				// parent is used without a null check, so the item's parentId must match a header
				// row in innerData.
				parent.setIsCheck(true);
			} else {
				parent.setIsCheck(false);
			}
		} else { // 单个都选中
			// Unchecking branch: the item is cleared first. The header then ends up unchecked when
			// flag stays true, and checked when flag turns false.
			item.setIsCheck(!item.isCheck());
			// 判断区间内是否有其它二级选中
			boolean flag = true;
			SearchCourseResultVO parent = null;
			for (SearchCourseResultVO bean : innerData) {
				if (item.getParentId() == bean.getId() && bean.getLayoutType() == 0) {
					parent = bean;
					continue;
				} else if (item.getParentId() == bean.getParentId() && bean.getLayoutType() == 0) {
					for (SearchCourseResultVO innerBean : innerData) {
						if (innerBean.getLayoutType() == 1 && innerBean.isCheck() != item.isCheck() && innerBean.getId() != item.getId()) {
							flag = false;
							break;
						}
					}
				}
			}
			if (flag) {
				parent.setIsCheck(false);
			} else {
				parent.setIsCheck(true);
			}
		}
	}

	/** 一键展开，收起 */
	private void closeOrExpend(int switcher, long id) {
		// Matches rows by parentId, which selects the children of the clicked header. A switcher
		// of 1 shows them, 2 hides them, and other values change nothing.
		if (!BaseUtil.isEmpty(innerData)) {
			for (SearchCourseResultVO vo : innerData) {
				if (id == vo.getParentId()) {
					if (1 == switcher) {
						vo.setIsHidden(false); // 展开就是非
					} else if (2 == switcher) {
						vo.setIsHidden(true); // 收起就是隐藏
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	/** 根据一级parentId还原所有全选或反选notifyDatasetChanged */
	private void checkItemsBatchByParentId(boolean checkFlag, long id) {
		if (!BaseUtil.isEmpty(innerData)) {
			for (SearchCourseResultVO vo : innerData) {
				// The id match catches the header itself and the parentId match catches its
				// children, so the whole group gets the same flag.
				if (id == vo.getParentId() || id == vo.getId()) {
					vo.setIsCheck(checkFlag);
				}
			}
			notifyDataSetChanged();
		}
	}

	/** 全选：适用于底部全选按钮 */
	public void checkAllItems(boolean checkFlag) {
		// Sets headers and children alike, so header flags stay consistent with their children.
		if (!BaseUtil.isEmpty(innerData)) {
			for (SearchCourseResultVO vo : innerData) {
				vo.setIsCheck(checkFlag);
			}
			notifyDataSetChanged();
		}
	}

	// 获取当前选中的所有二级条目数据
	public List<Long> getCheckids() {
		// Collects the guidance ids of checked child rows only, in display order. Header flags are
		// ignored.
		List<Long> checkids = new ArrayList<Long>();
		for (SearchCourseResultVO vo : innerData) {
			if (vo.getLayoutType() > 0) {
				if (vo.isCheck()) {
					checkids.add(vo.getId());
				}
			}
		}
		return checkids;
	}

}
