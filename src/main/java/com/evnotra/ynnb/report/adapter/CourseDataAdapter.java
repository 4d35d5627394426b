/*
 * Fills a ListView with a ranked course list, one row per ReportHsptClassDataListVO. The rank
 * comes from the row's position, not from the data, so the list order is the ranking. When
 * courseType is 1, positions 0 to 2 show medal images in place of numbers; otherwise every row
 * shows its 1-based number. Rows are recycled through a ViewHolder kept in the view tag, so each
 * call sets both rank views and the name text again. getItem returns null and getItemId returns 0,
 * so callers cannot look rows up through the adapter.
 */
package com.evnotra.ynnb.report.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.report.activity.HsptDataReportActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.vo.ReportHsptClassDataListVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程数据adapter
 */

public class CourseDataAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<ReportHsptClassDataListVO> data;
    private int courseType; // 为1时前三名显示奖杯图标

    public CourseDataAdapter(HsptDataReportActivity activity,
                             ArrayList<ReportHsptClassDataListVO> results, int courseType) {
        this.activity = activity;
        // The list is kept by reference, so changes the caller makes to it are what getCount and
        // getView read.
        this.data = results;
        this.courseType = courseType;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        // No item is exposed; a click handler has to go back to the list it passed in.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ReportHsptClassDataListVO vo = data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout params on the item layout's root are
            // not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_course_report, null);
            holder.ivRankIcon = (ImageView) convertView.findViewById(R.id.iv_rank_icon);
            holder.tvRanking = (TextView) convertView.findViewById(R.id.tv_ranking);
            holder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tvReadNum = (TextView) convertView.findViewById(R.id.tv_read_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 前三名以图片显示排名(从0开始)
        if (courseType == 1) {
            // Each branch sets the visibility of both the icon and the number, because a recycled
            // row may still show whichever one a previous position used.
            if (position == 0) {
                holder.tvRanking.setVisibility(View.GONE);
                holder.ivRankIcon.setVisibility(View.VISIBLE);
                holder.ivRankIcon.setImageResource(R.drawable.rank1_icon);
            } else if (position == 1) {
                holder.tvRanking.setVisibility(View.GONE);
                holder.ivRankIcon.setVisibility(View.VISIBLE);
                holder.ivRankIcon.setImageResource(R.drawable.rank2_icon);
            } else if (position == 2) {
                holder.tvRanking.setVisibility(View.GONE);
                holder.ivRankIcon.setVisibility(View.VISIBLE);
                holder.ivRankIcon.setImageResource(R.drawable.rank3_icon);
            } else {
                holder.ivRankIcon.setVisibility(View.GONE);
                holder.tvRanking.setVisibility(View.VISIBLE);
                // The displayed rank is one more than the position, so position 3 shows "4".
                holder.tvRanking.setText(String.valueOf(position + 1));
            }
        } else {
            // 其他类型只显示数字排名
            holder.ivRankIcon.setVisibility(View.GONE);
            holder.tvRanking.setVisibility(View.VISIBLE);
            holder.tvRanking.setText(String.valueOf(position + 1));
        }
        // When the name is empty the text is cleared, so a recycled row shows no earlier
        // course name.
        if (!BaseUtil.isEmpty(vo.getClassName())) {
            holder.tvCourseName.setText(vo.getClassName());
        } else {
            holder.tvCourseName.setText("");
        }

        // The count from getIncrementCnt is passed through StringUtils.formatAddComma before
        // display.
        holder.tvReadNum.setText(StringUtils.formatAddComma(vo.getIncrementCnt()));
        return convertView;
    }

    private class ViewHolder {
        ImageView ivRankIcon;//排名奖杯图标
        TextView tvRanking;//排名
        TextView tvCourseName;//课程名
        TextView tvReadNum;//阅读数
    }
}
