package com.evnotra.ynnb.personal_center.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.vo.ExpertReviewClassVO;

import java.util.List;

/**
 * 课程周排行列表：名次、课程名称、所属科室和次数。searchType "3" 为推送排行，其余为上传排行。
 */
public class RankListAdapter extends BaseAdapter {
    private Activity activity;
    private List<ExpertReviewClassVO> results;
    private String searchType;

    public RankListAdapter(Activity activity, List<ExpertReviewClassVO> results, String searchType) {
        this.activity = activity;
        this.results = results;
        this.searchType = searchType;
    }

    @Override
    public int getCount() {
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
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = dp(12);
            row.setPadding(padding, padding, padding, padding);

            holder.tvRank = newText(16, "#FF6600");
            holder.tvRank.setGravity(Gravity.CENTER);
            row.addView(holder.tvRank, new LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout middle = new LinearLayout(activity);
            middle.setOrientation(LinearLayout.VERTICAL);
            holder.tvName = newText(15, "#333333");
            holder.tvDept = newText(13, "#999999");
            middle.addView(holder.tvName);
            middle.addView(holder.tvDept);
            row.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            holder.tvCount = newText(14, "#55A3E6");
            row.addView(holder.tvCount, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExpertReviewClassVO vo = results.get(position);
        holder.tvRank.setText(String.valueOf(position + 1));
        holder.tvName.setText(vo.getName());
        holder.tvDept.setText(vo.getDeptName());
        if ("3".equals(searchType)) {
            holder.tvCount.setText("推送" + vo.getRankCount() + "次");
        } else {
            holder.tvCount.setText(vo.getRankCount() + "次");
        }
        return convertView;
    }

    private TextView newText(int sp, String color) {
        TextView tv = new TextView(activity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    private static class ViewHolder {
        TextView tvRank;
        TextView tvName;
        TextView tvDept;
        TextView tvCount;
    }
}
