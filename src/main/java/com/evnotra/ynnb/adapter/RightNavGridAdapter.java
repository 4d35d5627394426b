/*
 * Shows a grid of bed numbers. Each cell holds a selected and an unselected TextView and shows
 * only one of them, based on the item's select flag. Tapping an unselected cell makes it the only
 * selected item, refreshes the grid, and moves the pull-to-refresh grid passed to the constructor
 * down from the top position recorded on the first tap.
 */
package com.evnotra.ynnb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.vo.RightNavVO;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class RightNavGridAdapter extends BaseAdapter{
	private BaseActivity activity;
	private List<RightNavVO> data = new ArrayList<RightNavVO>();
	private PullToRefreshGridView cascadeGridView;
	/**
	 * Null until the first tap, then it holds the grid's top at that moment and is reused, so
	 * every later offset is measured from that same baseline.
	 */
	private Integer gridBaseTop;
	
	public RightNavGridAdapter(BaseActivity activity, List<RightNavVO> data, PullToRefreshGridView cascadeGridView){
		this.activity = activity;
		if(data != null){
			this.data = data;
		}
		this.cascadeGridView = cascadeGridView;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int j, View view, ViewGroup viewGroup) {
		RightNavGridHolder holder = null;
		if(view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_patient_right_nav, null);
			holder = new RightNavGridHolder();
			TextView selected = (TextView)view.findViewById(R.id.selected);
			TextView unselected = (TextView)view.findViewById(R.id.unselected);
			holder.selected = selected;
			holder.unselected = unselected;
			view.setTag(holder);
		}else {
			holder = (RightNavGridHolder)view.getTag();
		}
		
		// Each branch writes the bed number only into the view it makes visible; the hidden view
		// keeps its old text.
		if(data.get(j).isSelect()){
			holder.selected.setVisibility(View.VISIBLE);
			holder.selected.setText(data.get(j).getBedNo());
			holder.unselected.setVisibility(View.GONE);
		}else{
			holder.selected.setVisibility(View.GONE);
			holder.unselected.setVisibility(View.VISIBLE);
			holder.unselected.setText(data.get(j).getBedNo());
		}
		
		holder.selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		
		holder.unselected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears every item's flag before setting the tapped one, so after a tap only that
				// item is selected.
				for(int i = 0; i < data.size(); i++) {
					data.get(i).setSelect(false);
				}
				data.get(j).setSelect(true);
				notifyDataSetChanged();
				
				// The grid is kept 100 px below its original position; repeated taps do not add
				// further offsets.
				if(gridBaseTop == null) {
					gridBaseTop = cascadeGridView.getTop();
				}
				// offsetTopAndBottom moves by a delta, so subtracting the current top makes the
				// target absolute: with a base of 40 the first tap moves the grid by 40+100-40 =
				// 100, and a later tap with the top at 140 moves it by 0.
				cascadeGridView.offsetTopAndBottom(gridBaseTop + 100 - cascadeGridView.getTop());
		        cascadeGridView.invalidate();
			}
		});
		
		
		return view;
	}
	
	class RightNavGridHolder{
		TextView unselected;
		TextView selected;
	}
	
}
