/*
 * Lists search entries with two row kinds. Layout type 0 is a section header whose text depends on
 * the entry's type, and layout type 1 shows the entry's content. Rows are inflated per layout type
 * and reused through a ViewHolder that keeps the single TextView each kind needs.
 */
package com.evnotra.ynnb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.SearchCourseVO;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseHistoryAdapter extends BaseAdapter {
	private List<SearchCourseVO> data = new ArrayList<SearchCourseVO>();
	private Activity activity;

	public SearchCourseHistoryAdapter(Activity activity,List<SearchCourseVO> history) {
		// When BaseUtil.isEmpty reports the history empty, the adapter keeps its own new list, so
		// getData then returns a list separate from the caller's.
		if (!BaseUtil.isEmpty(history)) {
			this.data = history;
		}
		this.activity = activity;
	}

	public List<SearchCourseVO> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SearchCourseVO getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The layout type is also the view type and must be 0 or 1 to fit the view type count of
		// 2, so recycled rows always match the layout they are bound to.
		return data.get(position).getLayoutType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final SearchCourseVO vo = data.get(i);
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			if (vo.getLayoutType() == 0) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_search_history_type1, null);
				holder.type_title = (TextView) view.findViewById(R.id.type_title);
			} else if (vo.getLayoutType() == 1) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_search_history_type2, null);
				holder.history_content = (TextView) view.findViewById(R.id.history_content);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if(vo.getLayoutType() == 0) {
			// A header whose type is neither 0 nor 1 keeps whatever title text its recycled view
			// already had.
			if(vo.getType() == 0 ) {
				holder.type_title.setText("历史搜索");
			} else if(vo.getType() == 1 ) {
				holder.type_title.setText("常用搜索");
			}
		} else if(vo.getLayoutType() == 1) {
			holder.history_content.setText(vo.getContent());
		}
		return view;
	}
	
	class ViewHolder{
		TextView type_title;
		TextView history_content;
	}
}
