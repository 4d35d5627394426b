/*
 * Feeds a two-level expandable list from category DTOs: each DTO is a group row, and the entries
 * of its getCategoryChildList() are that group's child rows. The list view pulls counts and rows
 * through the count and view methods, which read deptDataList by position and style each row from
 * the DTO's isSelect() flag. New data goes in through setCategoryListData, which calls refresh();
 * refresh posts a message to the Handler built in the constructor, and handleMessage then calls
 * notifyDataSetChanged.
 */
package com.evnotra.ynnb.education_course.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.GuidanceClassCategoryDetailRespDTO;

import java.util.List;

public class ShareExpandableAdapter extends BaseExpandableListAdapter {

    private BaseActivity activity;
    private List<GuidanceClassCategoryDetailRespDTO> deptDataList;
    private LayoutInflater mInflater;
    private GroupViewHolder groupViewHolder;
    private ChildViewHolder childViewHolder;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the adapter, and that is where notifyDataSetChanged runs.
     */
    private Handler handler;

    public ShareExpandableAdapter(BaseActivity activity, List<GuidanceClassCategoryDetailRespDTO> deptDataList) {
        this.activity = activity;
        this.deptDataList = deptDataList;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
    }


    @Override
    public int getGroupCount() {

        return deptDataList == null ? 0 : deptDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Assumes deptDataList is non-null and groupPosition is in range, which holds when the
        // position comes from a group count above zero; a group whose child list is null reports
        // zero children.
        return deptDataList.get(groupPosition).getCategoryChildList() == null ? 0 : deptDataList.get(groupPosition).getCategoryChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Ids are plain positions: group 2 gets id 2, and child 0 of every group gets id 0, so child
     * ids repeat across groups, matching hasStableIds returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated and a recycled row is reused, so every attribute
        // below is set in both branches of each if to wipe out what the row showed before.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.expandable_list_group, null);
        }
        groupViewHolder = new GroupViewHolder();
        groupViewHolder.tvDeptSortName = (TextView) convertView.findViewById(R.id.tv_dept_sort_name);
        groupViewHolder.viewParentSelectFlag = convertView.findViewById(R.id.view_parent_select_flag);
        groupViewHolder.ivRightArrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
        groupViewHolder.rlParent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);

        // 如果没有子排科，没有右下拉箭头
        if (BaseUtil.isEmpty(deptDataList.get(groupPosition).getCategoryChildList())) {
            groupViewHolder.ivRightArrow.setVisibility(View.GONE);
        } else {
            groupViewHolder.ivRightArrow.setVisibility(View.VISIBLE);
        }

        // 不同状态的下拉箭头的不同样式，展开收回
        if (isExpanded) {//展开
            // For example, an expanded group shows arrow_up_gray and a collapsed one shows
            // arrow_down_gray; the image is set even when the arrow was just hidden.
            groupViewHolder.ivRightArrow.setImageResource(R.drawable.arrow_up_gray);
        } else {//收回
            groupViewHolder.ivRightArrow.setImageResource(R.drawable.arrow_down_gray);
        }

        // 选中的样式
        if (deptDataList.get(groupPosition).isSelect()) {
            // The highlight comes from the DTO's own flag, not from the list view's selection, so
            // changing it means updating isSelect() on the data and then calling refresh().
            groupViewHolder.viewParentSelectFlag.setVisibility(View.VISIBLE);
            groupViewHolder.rlParent.setBackgroundColor(activity.getResources().getColor(R.color.white));//白色
            groupViewHolder.tvDeptSortName.setTextColor(activity.getResources().getColor(R.color.main_bule));
        } else {
            groupViewHolder.viewParentSelectFlag.setVisibility(View.GONE);
            groupViewHolder.rlParent.setBackgroundColor(activity.getResources().getColor(R.color.grayf7));//灰色
            groupViewHolder.tvDeptSortName.setTextColor(activity.getResources().getColor(R.color.color_3));
        }

        // 名字显示
        groupViewHolder.tvDeptSortName.setText(deptDataList.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.expandable_list_item, null);
        }
        // Assumes the group's child list is non-null and childPosition is in range, which holds
        // because the list view only asks for children below getChildrenCount.
        childViewHolder = new ChildViewHolder();
        childViewHolder.tvDeptName = (TextView) convertView.findViewById(R.id.tv_depart_name);
        childViewHolder.viewSelectFlag = convertView.findViewById(R.id.view_select_flag);
        childViewHolder.rlExpandableItem = (RelativeLayout) convertView.findViewById(R.id.rl_expandable_item);

        // 显示名字
        childViewHolder.tvDeptName.setText(deptDataList.get(groupPosition).getCategoryChildList().get(childPosition).getName());
        // 设置选中样式
        if (deptDataList.get(groupPosition).getCategoryChildList().get(childPosition).isSelect()) {
            childViewHolder.viewSelectFlag.setVisibility(View.VISIBLE);
            childViewHolder.rlExpandableItem.setBackgroundColor(activity.getResources().getColor(R.color.white));
            childViewHolder.tvDeptName.setTextColor(activity.getResources().getColor(R.color.main_bule));
        } else {
            childViewHolder.viewSelectFlag.setVisibility(View.GONE);
            childViewHolder.rlExpandableItem.setBackgroundColor(activity.getResources().getColor(R.color.grayf7));
            childViewHolder.tvDeptName.setTextColor(activity.getResources().getColor(R.color.gray5));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        TextView tvDeptSortName;
        View viewParentSelectFlag;
        ImageView ivRightArrow;
        RelativeLayout rlParent;
    }

    private class ChildViewHolder {
        TextView tvDeptName;
        View viewSelectFlag;
        RelativeLayout rlExpandableItem;
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Posting rather than calling notifyDataSetChanged directly lets refresh be called from
        // any thread; the redraw happens later on the Handler's thread, not before refresh
        // returns.
        handler.sendMessage(new Message());
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up on the next redraw.
     */
    public void setCategoryListData(List<GuidanceClassCategoryDetailRespDTO> deptDataList) {
        this.deptDataList = deptDataList;
        refresh();
    }
}
