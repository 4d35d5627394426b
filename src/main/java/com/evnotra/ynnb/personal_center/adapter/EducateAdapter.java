/*
 * Lists a user's education or work experience entries inside ExperienceListActivity, reading that
 * activity's title to pick the labels and fields each row shows. Each row's delete control follows
 * the item's onLongClick flag, which checkAllTrue and checkAllFalse set on every item at once.
 * Deleting either returns the shortened list as JSON to the calling screen and closes the
 * activity, or hands the list and position to the activity's UpdateUserCenterInfo, depending on
 * the activity's complete field. Tapping a row opens AddEducationExperienceActivity for a result
 * with the whole list and that row's position. The context must be an ExperienceListActivity,
 * since it is cast to that type throughout.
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
import com.evnotra.ynnb.personal_center.activity.AddEducationExperienceActivity;
import com.evnotra.ynnb.personal_center.activity.ExperienceListActivity;
import com.evnotra.ynnb.personal_center.activity.TrainCompletePersonalInfoActivity;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.UserPersonEduRespDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EducateAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared by reference with the caller; deletions below remove entries from the caller's list
     * too.
     */
    private List<UserPersonEduRespDTO> list = new ArrayList<>();

    public EducateAdapter(Context context, List<UserPersonEduRespDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, not the entry; code that needs an entry must read the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final UserPersonEduRespDTO vo = list.get(position);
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
            holder.rlDescribe = (RelativeLayout) convertView.findViewById(R.id.rl_describe);
            holder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_end_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitleName.setText(vo.getSchool());
        holder.tvStartTime.setText(vo.getStart());
        holder.tvEndTime.setText(vo.getEnd());
        // The title picks the mode: the education title gives school labels and hides the
        // description block, while any other title gives work labels and shows it. Headings count
        // from 1, so position 0 is shown as entry 1.
        if ("专业教育经历".equals(((ExperienceListActivity) context).title)) {
            holder.tvTitle.setText("专业教育经历" + (position + 1));
            holder.tvTitle1.setText("学校名称");
            holder.tvTitle2.setText("入学时间");
            holder.tvTitle3.setText("毕业时间");
            holder.rlDescribe.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setText("专业工作经历" + (position + 1));
            holder.tvTitle1.setText("公司名称");
            holder.tvTitle2.setText("入职时间");
            holder.tvTitle3.setText("离职时间");
            holder.rlDescribe.setVisibility(View.VISIBLE);
        }
        // onLongClick serves here as the delete-mode flag set by checkAllTrue and checkAllFalse.
        if (vo.getOnLongClick()) {
            holder.tvDel.setVisibility(View.VISIBLE);
        } else {
            holder.tvDel.setVisibility(View.GONE);
        }
        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // complete must be non-null here or equals throws. When it is "complete", the
                // entry is removed locally, the remaining list is turned into JSON under
                // "arrayEducate", and the result code, EDUCATE or WORK chosen by the title, tells
                // the receiving screen which list came back before this activity finishes.
                if (((ExperienceListActivity) context).complete.equals("complete")) {
                    if ("专业教育经历".equals(((ExperienceListActivity) context).title)) {
                        list.remove(position);
                        Intent intent = new Intent();
                        intent.putExtra("arrayEducate", JSON.toJSON(list).toString());
                        ((ExperienceListActivity) context).setResult(TrainCompletePersonalInfoActivity.Const.EDUCATE, intent);
                        ((ExperienceListActivity) context).showToast("删除成功");
                        ((ExperienceListActivity) context).finish();
                    } else {
                        // The work branch uses the same "arrayEducate" key, so only the result
                        // code distinguishes the two lists.
                        list.remove(position);
                        Intent intent = new Intent();
                        intent.putExtra("arrayEducate", JSON.toJSON(list).toString());
                        ((ExperienceListActivity) context).setResult(TrainCompletePersonalInfoActivity.Const.WORK, intent);
                        ((ExperienceListActivity) context).showToast("删除成功");
                        ((ExperienceListActivity) context).finish();
                    }
                } else {
                    ((ExperienceListActivity) context).UpdateUserCenterInfo(list, position);
                }
            }
        });
        /**
         * 每一条的点击事件
         */
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list travels as a Serializable with the tapped position, a "replace"
                // marker and isDel true, so the edit screen can change or delete that entry;
                // request code 100 identifies its result.
                Bundle bundle = new Bundle();
                bundle.putSerializable("majorEducationList", (Serializable) list);
                bundle.putString("replace", "replace");
                bundle.putString("complete", ((ExperienceListActivity) context).complete);
                bundle.putInt("position", position);
                bundle.putBoolean("isDel", true);
                TransitionUtil.startActivityForResult(context, AddEducationExperienceActivity.class, bundle, 100);
            }
        });
        return convertView;
    }

    /**
     * 全选
     */
    public void checkAllTrue() {
        // Shows the delete control on every item; neither this nor checkAllFalse refreshes the
        // list, so the caller must call notifyDataSetChanged for the change to appear.
        for (UserPersonEduRespDTO vo : list) {
            vo.setOnLongClick(true);
        }

    }

    /**
     * 全不选
     */
    public void checkAllFalse() {
        for (UserPersonEduRespDTO vo : list) {
            vo.setOnLongClick(false);
        }
    }

    /**
     * Caches the row's views on the row through setTag so a recycled row skips findViewById.
     */
    private class ViewHolder {
        RelativeLayout rlItem;
        RelativeLayout rlDescribe;
        TextView tvTitleName;
        TextView tvDel;
        TextView tvTitle;
        TextView tvTitle1;
        TextView tvTitle2;
        TextView tvTitle3;
        TextView tvStartTime;
        TextView tvEndTime;
    }
}
