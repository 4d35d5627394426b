/*
 * Lists ranked courses from a list of ExpertReviewClassVO in the order given, showing rank, course
 * name, department and count. The rank is not read from the data: it is the row position plus one,
 * so the caller's list must already be sorted. searchType only changes how the count is worded.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.vo.ExpertReviewClassVO;

import java.util.List;

/**
 * 课程周排行列表：名次、课程名称、所属科室和次数。searchType "1" 为推送排行，"3" 为上传排行。
 */
public class RankListAdapter extends BaseAdapter {
    private Activity activity;
    private List<ExpertReviewClassVO> results;
    /**
     * Compared with "1" in getView. Any other value, null included, gives the plain count form.
     */
    private String searchType;

    public RankListAdapter(Activity activity, List<ExpertReviewClassVO> results, String searchType) {
        this.activity = activity;
        this.results = results;
        this.searchType = searchType;
    }

    @Override
    public int getCount() {
        // results must be non-null, since its size is read directly.
        return results.size();
    }

    @Override
    public ExpertReviewClassVO getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against the parent without attaching, so the row's root layout parameters
            // from the XML apply inside the list.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_rank_list, parent, false);
            holder.tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvDept = (TextView) convertView.findViewById(R.id.tv_dept);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExpertReviewClassVO vo = results.get(position);
        // For example, the third row (position 2) shows "3".
        holder.tvRank.setText(String.valueOf(position + 1));
        holder.tvName.setText(vo.getName());
        holder.tvDept.setText(vo.getDeptName());
        if ("1".equals(searchType)) {
            // With searchType "1" and a rank count of 5 this reads "推送5次". Any other searchType
            // gives "5次".
            holder.tvCount.setText("推送" + vo.getRankCount() + "次");
        } else {
            holder.tvCount.setText(vo.getRankCount() + "次");
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tvRank;
        TextView tvName;
        TextView tvDept;
        TextView tvCount;
    }
}
