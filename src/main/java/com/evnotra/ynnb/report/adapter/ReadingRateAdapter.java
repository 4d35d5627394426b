/*
 * Renders one ranked row per ReportSurveyVO in a list, for the read-rate report screen owned by
 * HsptDataReportActivity. The first three positions show a medal icon and later positions show
 * their 1-based rank as text. Each row shows the read and push counts, a read-rate percentage, and
 * a progress bar driven by the same rate. Which name fills the label column depends on the
 * department and ward filters the activity holds when the row is bound.
 */
package com.evnotra.ynnb.report.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.report.activity.HsptDataReportActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.vo.ReportSurveyVO;

import java.util.List;

/**
 * The row order in data is the rank order, since rank comes only from list position.
 */
public class ReadingRateAdapter extends BaseAdapter {

    private HsptDataReportActivity activity;
    /**
     * This list is read directly and never copied, so it must be non-null, and any change to it
     * needs notifyDataSetChanged to reach the list.
     */
    private List<ReportSurveyVO> data;

    public ReadingRateAdapter(HsptDataReportActivity activity, List<ReportSurveyVO> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The item is fetched before the recycle check because every branch below binds it,
        // whether the row view is new or reused.
        final ReportSurveyVO vo = data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Each new row is inflated only once; the ViewHolder holding its child views is stored
            // as the view's tag, so a recycled convertView skips every findViewById call.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_reading_rate, null);
            holder.ivRankIcon = (ImageView) convertView.findViewById(R.id.iv_rank_icon);
            holder.tvRanking = (TextView) convertView.findViewById(R.id.tv_ranking);
            holder.tvDeptWardName = (TextView) convertView.findViewById(R.id.tv_dept_ward_name);
            holder.tvFlowerNum = (TextView) convertView.findViewById(R.id.tv_flower_num);
            holder.tvNumberRate = (TextView) convertView.findViewById(R.id.tv_number_rate);
            holder.pbRate = (ProgressBar) convertView.findViewById(R.id.pb_rate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every branch sets both views' visibility, because a recycled row may last have been used
        // for a rank of the other kind.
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
            // Rank is position + 1, so position 3 shows "4".
            holder.tvRanking.setText(String.valueOf(position + 1));
        }
        // The read count is shown in black, then "/", then the push count in grey, so 1,200 read
        // of 3,000 pushed reads as "1,200/3,000".
        holder.tvNumberRate.setText(Html.fromHtml(
                "<font color=#000000>" +
                        StringUtils.formatAddComma(vo.getReadAmount()) +
                        "/" +
                        "</font>" +
                        "<font color=#666666>" +
                        StringUtils.formatAddComma(vo.getPushAmount()) +
                        "</font>"));
        // No department selected shows department names, a department without a ward shows ward
        // names, and both selected shows nurse names.
        if (BaseUtil.isEmpty(activity.getDeptId())) {
            if (!BaseUtil.isEmpty(vo.getDeptName())) {
                holder.tvDeptWardName.setText(vo.getDeptName());
            }
        } else {
            if (BaseUtil.isEmpty(activity.getWardId())) {
                if (!BaseUtil.isEmpty(vo.getWardName())) {
                    holder.tvDeptWardName.setText(vo.getWardName());
                }
            } else {
                if (!BaseUtil.isEmpty(vo.getNurseName())) {
                    holder.tvDeptWardName.setText(vo.getNurseName());
                }
            }
        }
        holder.tvFlowerNum.setText(StringUtils.formatPercentage(2, vo.getReadRate()));
        // The rate is scaled by 100 and truncated, so 0.456 gives progress 45.
        holder.pbRate.setProgress((int)(vo.getReadRate() * 100.0));
        return convertView;
    }

    /**
     * Caches one row's child views so rebinding does not search the view tree again.
     */
    private class ViewHolder {
        ImageView ivRankIcon;
        TextView tvRanking;
        TextView tvDeptWardName;
        TextView tvFlowerNum;
        TextView tvNumberRate;
        ProgressBar pbRate;
    }

}
