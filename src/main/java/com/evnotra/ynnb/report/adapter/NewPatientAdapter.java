/*
 * Ranks new-patient counts in a list and picks which name to show from the host activity's
 * selection. With no department chosen, each row is a department. With a department but no ward,
 * each row is a ward. With both set, each row is a nurse. Positions 0 to 2 show medal images and
 * later rows show a 1-based number, so the list order is the ranking. Views are recycled through a
 * ViewHolder in the tag, reusing the office-flower row layout.
 */
package com.evnotra.ynnb.report.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.report.activity.HsptDataReportActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.vo.ReportNewPatient;

import java.util.ArrayList;
import java.util.List;

public class NewPatientAdapter extends BaseAdapter {
    /**
     * The constructor always replaces this empty list with the caller's list.
     */
    private List<ReportNewPatient> data = new ArrayList<>();
    private HsptDataReportActivity activity;

    public NewPatientAdapter(HsptDataReportActivity activity, List<ReportNewPatient> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ReportNewPatient getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReportNewPatient vo = getItem(i);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // This layout is shared with the flower ranking, so the new-patient count is placed in
            // its tv_flower_num view.
            view = LayoutInflater.from(activity).inflate(R.layout.item_office_flower, null);
            viewHolder.ivRankIcon = (ImageView) view.findViewById(R.id.iv_rank_icon);
            viewHolder.tvRanking = (TextView) view.findViewById(R.id.tv_ranking);
            viewHolder.tvDeptWardName = (TextView) view.findViewById(R.id.tv_dept_ward_name);
            viewHolder.tvNewPatientNum = (TextView) view.findViewById(R.id.tv_flower_num);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 前三名以图片显示排名(从0开始)
        if (i == 0) {
            // Each branch sets both rank views, because a recycled row may still show the other
            // one.
            viewHolder.tvRanking.setVisibility(View.GONE);
            viewHolder.ivRankIcon.setVisibility(View.VISIBLE);
            viewHolder.ivRankIcon.setImageResource(R.drawable.rank1_icon);
        } else if (i == 1) {
            viewHolder.tvRanking.setVisibility(View.GONE);
            viewHolder.ivRankIcon.setVisibility(View.VISIBLE);
            viewHolder.ivRankIcon.setImageResource(R.drawable.rank2_icon);
        } else if (i == 2) {
            viewHolder.tvRanking.setVisibility(View.GONE);
            viewHolder.ivRankIcon.setVisibility(View.VISIBLE);
            viewHolder.ivRankIcon.setImageResource(R.drawable.rank3_icon);
        } else {
            viewHolder.ivRankIcon.setVisibility(View.GONE);
            viewHolder.tvRanking.setVisibility(View.VISIBLE);
            viewHolder.tvRanking.setText(String.valueOf(i + 1));
        }
        // The level comes from the activity's current selection, not from the item, so the same
        // data shows different names depending on what the user has drilled into.
        if (BaseUtil.isEmpty(activity.getDeptId())) {
            if (!BaseUtil.isEmpty(vo.getDeptName())) {
                viewHolder.tvDeptWardName.setText(vo.getDeptName());
            }

        } else if (BaseUtil.isEmpty(activity.getWardId())) {
            if (!BaseUtil.isEmpty(vo.getWardName())) {
                viewHolder.tvDeptWardName.setText(vo.getWardName());
            }

        } else {
            if (!BaseUtil.isEmpty(vo.getNurseName())) {
                viewHolder.tvDeptWardName.setText(vo.getNurseName());
            }

        }
        // The count from getIncreaseNum goes through StringUtils.formatAddComma before display.
        viewHolder.tvNewPatientNum.setText(StringUtils.formatAddComma(vo.getIncreaseNum()));
        return view;
    }


    class ViewHolder {
        ImageView ivRankIcon;//排名奖杯图标
        TextView tvRanking;//当日排名
        TextView tvDeptWardName;//科室/病区/人员名称
        TextView tvNewPatientNum;//新增患者数
    }
}
