/*
 * Shows a nurse ranking from ReportMyDataListVO items. Each row shows a rank, the nurse's name,
 * the getPersonalNum count and a department-and-ward label. Positions 0 to 2 get medal images and
 * later rows get a 1-based number, so the list order is the ranking. Views are recycled through a
 * ViewHolder in the tag. Building the label writes back into the items: an empty department or
 * ward name is set to "" on the VO itself, and "未知" is treated as a name to leave out.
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
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.ReportMyDataListVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的数据列表adapter
 */
public class MyDataListAdapter extends BaseAdapter {
    /**
     * The empty list only applies until the constructor runs, which always replaces it with the
     * caller's list.
     */
    private List<ReportMyDataListVO> data = new ArrayList<>();
    private BaseActivity activity;

    public MyDataListAdapter(BaseActivity activity, List<ReportMyDataListVO> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ReportMyDataListVO getItem(int i) {
        // Returns the stored VO itself, so the edits made in getView change the caller's data.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        ReportMyDataListVO vo = getItem(i);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_flower, null);
            viewHolder.ivRankIcon = (ImageView) view.findViewById(R.id.iv_rank_icon);
            viewHolder.tvRanking = (TextView) view.findViewById(R.id.tv_ranking);
            viewHolder.tvNurseName = (TextView) view.findViewById(R.id.tv_nurse_name);
            viewHolder.tvDeptWardName = (TextView) view.findViewById(R.id.tv_dept_ward_name);
            viewHolder.tvFlowerNum = (TextView) view.findViewById(R.id.tv_flower_num);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 前三名以图片显示排名(从0开始)
        if (i == 0) {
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
        viewHolder.tvNurseName.setText(vo.getNurseName());
        // The count is shown with String.valueOf, without the StringUtils.formatAddComma step the
        // other adapters use.
        viewHolder.tvFlowerNum.setText(String.valueOf(vo.getPersonalNum()));
        //显示科室+病区
        if (!BaseUtil.isEmpty(vo.getDeptName()) || !BaseUtil.isEmpty(vo.getWardName())) {
            if (BaseUtil.isEmpty(vo.getDeptName())) {
                // The empty name is replaced with "" on the item itself, so the comparisons and
                // concatenation below never meet an empty value and the change stays in the list.
                vo.setDeptName("");
            }
            if (BaseUtil.isEmpty(vo.getWardName())) {
                vo.setWardName("");
            }
            // "未知" on both sides gives an empty label. If only one side is "未知", the other is
            // shown alone, for example dept "未知" and ward "W1" shows "W1". Otherwise the two are
            // joined with no separator, so "D1" and "W1" show "D1W1".
            if ("未知".equals(vo.getDeptName()) && "未知".equals(vo.getWardName())) {
                viewHolder.tvDeptWardName.setText("");
            } else if ("未知".equals(vo.getDeptName())) {
                viewHolder.tvDeptWardName.setText(vo.getWardName());
            } else if ("未知".equals(vo.getWardName())) {
                viewHolder.tvDeptWardName.setText(vo.getDeptName());
            } else {
                viewHolder.tvDeptWardName.setText(vo.getDeptName() + vo.getWardName());
            }
        } else {
            // Clearing the label here keeps a recycled row from showing an earlier row's
            // department and ward.
            viewHolder.tvDeptWardName.setText("");
        }

        return view;
    }

    class ViewHolder {
        ImageView ivRankIcon;//排名奖杯图标
        TextView tvRanking;//当日排名
        TextView tvNurseName;//人员名称
        TextView tvDeptWardName;//科室名称+病区名称
        TextView tvFlowerNum;//人员鲜花数量
    }
}
