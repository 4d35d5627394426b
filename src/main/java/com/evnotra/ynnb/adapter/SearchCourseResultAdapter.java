/*
 * Flattens a two-level list of guidance classes into rows: each outer class becomes a header row
 * (layout 0), followed by one row (layout 1) for each of its children. A header's switch hides or
 * shows the rows whose parentId equals the header's id. A header's check box sets the header and
 * all its children at once, while a child's check box toggles that child and recomputes its
 * header. outerData is the source and innerData is rebuilt from it after each change; the list
 * view shows innerData, and the check and hidden state live only there. getCheckids returns the
 * ids of the checked rows that have a positive parentId.
 */
package com.evnotra.ynnb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.GuidanceClassVO;
import com.evnotra.ynnb.vo.SearchCourseResultVO;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseResultAdapter extends BaseAdapter {
	private List<GuidanceClassVO> outerData = new ArrayList<GuidanceClassVO>();
	private List<SearchCourseResultVO> innerData = new ArrayList<SearchCourseResultVO>();
	private BaseActivity activity;

	public SearchCourseResultAdapter(BaseActivity activity,List<GuidanceClassVO> outerData) {
		this.activity = activity;
		if (!BaseUtil.isEmpty(outerData)) {
			// The caller's list is kept by reference, so addOuterData appends into it.
			this.outerData = outerData;
			parseInnerData();
		}
	}
	
	private void parseInnerData() {
		if (!BaseUtil.isEmpty(outerData)) {
			innerData = new ArrayList<SearchCourseResultVO>();
			for (GuidanceClassVO guide : outerData) {
				SearchCourseResultVO result = new SearchCourseResultVO();
				result.setId(guide.getId());
				result.setName(guide.getName());
				result.setChildAllFavor(guide.getChildAllFavor());
				result.setDefaultFavor(guide.isDefaultFavor());
				result.setDeptName(guide.getDeptName());
				result.setFavor(guide.getFavor());
				result.setImageId(guide.getImageId());
				result.setHospitalName(guide.getHospitalName());
				// Every header row is given hasChild true, so its switch is always visible, even
				// when the class has no children.
				result.setLayoutType(0);
				result.setIsActive(guide.getIsActive());
				result.setTitle(guide.getTitle());
				result.setSerialNo(guide.getSerialNo());
				result.setParentId(guide.getParentId());
				result.setHasChild(true);
				result.setIsCheck(false);
				innerData.add(result);
				// Only one level of children is flattened; children of children do not become
				// rows.
				if(!BaseUtil.isEmpty(guide.getChildGuidances())) {
					for(GuidanceClassVO innerGuide : guide.getChildGuidances()) {
						SearchCourseResultVO innerResult = new SearchCourseResultVO();
						innerResult.setId(innerGuide.getId());
						innerResult.setName(innerGuide.getName());
						innerResult.setChildAllFavor(innerGuide.getChildAllFavor());
						innerResult.setDefaultFavor(innerGuide.isDefaultFavor());
						innerResult.setDeptName(innerGuide.getDeptName());
						innerResult.setFavor(innerGuide.getFavor());
						innerResult.setImageId(innerGuide.getImageId());
						innerResult.setHospitalName(innerGuide.getHospitalName());
						innerResult.setLayoutType(1);
						innerResult.setIsActive(innerGuide.getIsActive());
						innerResult.setTitle(innerGuide.getTitle());
						innerResult.setSerialNo(innerGuide.getSerialNo());
						innerResult.setParentId(innerGuide.getParentId());
						innerResult.setHasChild(false);
						innerResult.setIsCheck(false);
						innerData.add(innerResult);
					}
				}
			}
		}
	}

	public void addOuterData(List<GuidanceClassVO> outerData) {
		if (!BaseUtil.isEmpty(outerData)) {
			this.outerData.addAll(outerData);
			// Rebuilding makes new row objects with isCheck false, so check and collapse state set
			// on the old rows is not carried over.
			parseInnerData();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Guards against a null innerData, although every assignment here sets it to a list.
		return innerData != null ? innerData.size() : 0;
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
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return innerData.get(position).getLayoutType();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final SearchCourseResultVO vo = innerData.get(i);
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			if (vo.getLayoutType() == 0) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_search_course_type_zero, null);
				holder.check_box0 = (ImageButton) view.findViewById(R.id.check_box0);
				holder.title0 = (TextView) view.findViewById(R.id.title0);
				holder.switcher0 = (TextView) view.findViewById(R.id.switcher0);
			} else if (vo.getLayoutType() == 1) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_search_course_type_one, null);
				holder.layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
				holder.check_box1 = (ImageButton) view.findViewById(R.id.check_box1);
				holder.title1 = (TextView) view.findViewById(R.id.title1);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if(vo.getLayoutType() == 0) {
			if(vo.isHasChild()) {
				holder.switcher0.setVisibility(View.VISIBLE);
			} else {
				holder.switcher0.setVisibility(View.INVISIBLE);
			}
			holder.title0.setText(vo.getName());
			holder.switcher0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TextView sw = ((TextView) view);
					// The switch label itself stores the state: if it reads 收起, the children are
					// hidden with status 2 and the label becomes 展开; any other text shows them
					// with status 1.
					if(sw.getText().toString().equals("收起")) {
						sw.setText("展开");
						closeOrExpend(2,vo.getId());
					} else {
						sw.setText("收起");
						closeOrExpend(1,vo.getId());
					}
				}
			});
			if (vo.isCheck()) {
				holder.check_box0.setImageResource(R.drawable.rectangle_check_icon1);
			} else {
				holder.check_box0.setImageResource(R.drawable.rectangle_uncheck_icon1);
			}
			holder.check_box0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes the opposite of the header's current check, and the batch update
					// writes that value to the header and to every row whose parentId equals its
					// id.
					checkItemsBatchByParentId(!vo.isCheck(),vo.getId());
				}
			});
		} else if(vo.getLayoutType() == 1) {
			holder.title1.setText(vo.getName());
			if(vo.isHidden()) {
				holder.layout1.setVisibility(View.GONE);
			} else {
				holder.layout1.setVisibility(View.VISIBLE);
			}
			if (vo.isCheck()) {
				holder.check_box1.setImageResource(R.drawable.rectangle_check_icon1);
			} else {
				holder.check_box1.setImageResource(R.drawable.rectangle_uncheck_icon1);
			}
			holder.check_box1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					checkSubCascadeParent(vo);
					notifyDataSetChanged();
				}
			});
		}
		return view;
	}
	
	/**
	 * Status 1 shows matching rows and status 2 hides them; any other status changes nothing, but
	 * the list is still refreshed.
	 */
	private void closeOrExpend(int status,long parentId) {
		if(!BaseUtil.isEmpty(innerData)) {
			for(SearchCourseResultVO vo : innerData) {
				if(parentId == vo.getParentId()) {
					if(1==status) { // 展开
						vo.setIsHidden(false);
					} else if(2==status) { // 收起
						vo.setIsHidden(true);
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 级联选中
	 */
	private void checkSubCascadeParent(SearchCourseResultVO vo) {
		// Keeps each header checked only while all its children are checked. Example: header H has
		// children A (checked) and B (unchecked); tapping B checks B, finds no other unchecked
		// sibling and checks H; tapping A then unchecks A and H.
		if (vo.isCheck()) {
			// Inside this branch vo is checked, so this always sets it to false.
			vo.setIsCheck(vo.isCheck() ? false : true);
			SearchCourseResultVO parent = null;
			for (SearchCourseResultVO bean : innerData) {
				if (vo.getParentId() == bean.getId() && bean.getLayoutType()==0) {
					parent = bean;
					break;
				}
			}
			if (parent != null) {
				parent.setIsCheck(false);
			}
		} else {
			vo.setIsCheck(!vo.isCheck());
			boolean flag = false;
			SearchCourseResultVO parent = null;
			for (SearchCourseResultVO bean : innerData) {
				if (vo.getParentId() == bean.getId() && bean.getLayoutType()==0) {
					parent = bean;
					// The header row is skipped here so it is never counted as an unchecked
					// sibling.
					continue;
				}
				// A sibling shares vo's parentId, has a different id and is a child row; finding
				// one that is unchecked is enough to stop the scan.
				if (vo.getParentId() == bean.getParentId() && vo.getId() != bean.getId() && !bean.isCheck() && bean.getLayoutType()==1) {
					flag = true;
					break;
				}
			}
			if (flag) {
				if (parent != null) {
					// vo has just become checked, so this sets the header to false.
					parent.setIsCheck(vo.isCheck() ? false : true);
				}
			} else {
				if (parent != null) {
					parent.setIsCheck(vo.isCheck());
				}
			}
		}
	}
	
	/**
	 * 按父节点批量选中
	 */
	private void checkItemsBatchByParentId(boolean status,long parentId) {
		if (!BaseUtil.isEmpty(innerData)) {
			for (SearchCourseResultVO vo : innerData) {
				if(parentId == vo.getId() || parentId == vo.getParentId()) { // 父节点与其下的子节点批量同步选中状态
					vo.setIsCheck(status);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 全选或全不选
	 */
	public void checkAllItems(boolean check) {
		// Sets every row, headers included, and refreshes once after the loop.
		if (!BaseUtil.isEmpty(innerData)) {
			for (SearchCourseResultVO vo : innerData) {
				vo.setIsCheck(check);
			}
			notifyDataSetChanged();
		}
	}

	public List<Long> getCheckids() {
		List<Long> checkids = new ArrayList<Long>();
		for (SearchCourseResultVO vo : innerData) {
			// Scans all of innerData, so hidden rows are included; any row whose parentId is 0 or
			// less is left out, whether checked or not.
			if (vo.getParentId()>0 && vo.isCheck()) {
				checkids.add(vo.getId());
			}
		}
		return checkids;
	}

	/**
	 * Holds the views of both layouts, but only the fields for the inflated layout are set; the
	 * others stay null.
	 */
	class ViewHolder {
//		head
		ImageButton check_box0;
		TextView title0;
		TextView switcher0;
//		item
		RelativeLayout layout1;
		ImageButton check_box1;
		TextView title1;
	}
}
