/*
 * Binds each UserPersonJobRespDTO entry to a row that shows either an education entry or a work
 * entry, with the labels chosen by the title field of the host WorkListActivity. Tapping a row
 * opens AddWorkExperienceActivity for a result, passing the whole list and the row's position.
 * Tapping the delete label does one of two things, depending on the activity's complete field. It
 * either removes the entry, returns the remaining list as JSON and finishes the activity, or it
 * hands the list and position to UpdateUserCenterInfo. Each entry's long-click flag decides
 * whether its delete label shows.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.personal_center.activity.AddWorkExperienceActivity;
import com.evnotra.ynnb.personal_center.activity.TrainCompletePersonalInfoActivity;
import com.evnotra.ynnb.personal_center.activity.WorkListActivity;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.UserPersonJobRespDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkAdapter extends BaseAdapter {

    /**
     * The constructor replaces this default with the caller's list, so the adapter reads from and
     * removes from the same list object the caller holds.
     */
    private List<UserPersonJobRespDTO> list = new ArrayList<>();
    /**
     * Must be a WorkListActivity, because getView and both click listeners cast it; any other
     * context throws ClassCastException at the first bind.
     */
    private Context context;


    public WorkAdapter(Context context, List<UserPersonJobRespDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count reads the list directly, so after entries are added or removed the list
        // view only catches up once notifyDataSetChanged is called.
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The entry for this position is fetched up front so that both the binding and the click
        // listeners below work on it.
        final UserPersonJobRespDTO vo = list.get(position);

        // A row is inflated once and its child views are cached in a ViewHolder on the tag.
        // Recycled rows reuse that holder, so every field below must be set on each call, or a
        // recycled row keeps an older entry's text and visibility.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.educate_and_work_del_item, null);
            holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
            holder.tvDel = (TextView) convertView.findViewById(R.id.tv_del);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTitle1 = (TextView) convertView.findViewById(R.id.tv_title1);
            holder.tvTitle2 = (TextView) convertView.findViewById(R.id.tv_title2);
            holder.tvTitle3 = (TextView) convertView.findViewById(R.id.tv_title3);
            holder.rlDescribe =  (RelativeLayout) convertView.findViewById(R.id.rl_describe);
            holder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_end_time);
            holder.tvDescribe = (TextView ) convertView.findViewById(R.id.tv_describe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitleName.setText(vo.getCompany());
        holder.tvStartTime.setText(vo.getStart());
        holder.tvEndTime.setText(vo.getEnd());
        holder.tvDescribe.setText(vo.getContent());
        // Education rows and work rows share one layout and differ only in their labels; education
        // hides the description block. Numbering is one-based, so position 0 shows as entry 1.
        if ("专业教育经历".equals(((WorkListActivity) context).title)) {
            holder.tvTitle.setText("专业教育经历" + (position + 1));
            holder.tvTitle1.setText("学校名称");
            holder.tvTitle2.setText("入学时间");
            holder.tvTitle3.setText("毕业时间");
            holder.rlDescribe.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setText("专业工作经历" + (position + 1));
            holder.tvTitle1.setText("医院名称");
            holder.tvTitle2.setText("入职时间");
            holder.tvTitle3.setText("离职时间");
            holder.rlDescribe.setVisibility(View.VISIBLE);
        }

        // Both branches set visibility because the row may be recycled from one that showed the
        // opposite state.
        if (vo.getOnLongClick()) {
            holder.tvDel.setVisibility(View.VISIBLE);
        } else {
            holder.tvDel.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind so that the captured position matches the entry
        // now shown in a recycled row.
        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // complete must not be null, since equals is called on it. When it holds
                // "complete", the deletion stays local: the remaining list goes back to the caller
                // through setResult, and the result code tells which list it belongs to.
                if (((WorkListActivity) context).complete.equals("complete")) {
                    if ("专业教育经历".equals(((WorkListActivity) context).title)) {
                        // For example, with three entries and position 1, the JSON returned holds
                        // the entries that were at positions 0 and 2.
                        list.remove(position);
                        Intent intent = new Intent();
                        intent.putExtra("arrayEducate", JSON.toJSON(list).toString());
                        ((WorkListActivity) context).setResult(TrainCompletePersonalInfoActivity.Const.EDUCATE, intent);
                        ((WorkListActivity) context).showToast("删除成功");
                        ((WorkListActivity) context).finish();
                    } else {
                        list.remove(position);
                        Intent intent = new Intent();
                        intent.putExtra("arrayEducate", JSON.toJSON(list).toString());
                        ((WorkListActivity) context).setResult(TrainCompletePersonalInfoActivity.Const.WORK, intent);
                        ((WorkListActivity) context).showToast("删除成功");
                        ((WorkListActivity) context).finish();
                    }
                } else {//userCenter进入则直接调用接口修改数据库
                    ((WorkListActivity) context).UpdateUserCenterInfo(list,position);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // This cast only holds if the list passed to the constructor is serializable, as
                // an ArrayList is. The edit screen also receives the position, the "replace" and
                // "isDel" flags and the activity's complete value, and it is started with request
                // code 100.
                bundle.putSerializable("majorEducationList", (Serializable) list);
                bundle.putString("replace", "replace");
                bundle.putString("complete", ((WorkListActivity) context).complete);
                bundle.putInt("position", position);
                bundle.putBoolean("isDel", true);
                TransitionUtil.startActivityForResult(context, AddWorkExperienceActivity.class, bundle, 100);
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    private class ViewHolder {
        private RelativeLayout rlItem;
        private TextView tvTitleName;
        private TextView tvDel;
        private TextView tvTitle;
        private TextView tvTitle1;
        private TextView tvTitle2;
        private TextView tvTitle3;
        private RelativeLayout rlDescribe;
        private TextView tvStartTime;
        private TextView tvEndTime;
        private TextView tvDescribe;
    }

    /**
     * Sets the long-click flag on every entry so that all delete labels show at the next bind;
     * nothing is refreshed here, so the caller must call notifyDataSetChanged.
     */
    public void checkAllTrue() {
        for (UserPersonJobRespDTO vo : list) {
            vo.setOnLongClick(true);
        }
    }

    /**
     * Clears the flag on every entry, which hides every delete label once the caller refreshes the
     * list.
     */
    public void checkAllFalse() {
        for (UserPersonJobRespDTO vo : list) {
            vo.setOnLongClick(false);
        }
    }
}
