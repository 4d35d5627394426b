/*
 * Shows one row per expert with an avatar, name, education, title and a description prefixed with
 * 简介:. Each row is inflated once and its child views are cached in a ViewHolder stored as the
 * view's tag, so recycled rows are refilled in place. Tapping a row opens ExpertDetailActivity
 * with the expert's id passed as a string under "expertId".
 */
package com.evnotra.ynnb.training.expert.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.expert.ExpertDetailActivity;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ExpertRespDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表
 *
 */

public class ExpertListAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * Filled by the constructor with a copy of the given items; setData replaces it with the
     * caller's list object and does not notify the list view.
     */
    private List<ExpertRespDTO> data = new ArrayList<>();

    public ExpertListAdapter(BaseActivity activity, List<ExpertRespDTO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
    }

    public void setData(List<ExpertRespDTO> data) {
        this.data = data;
    }

    public List<ExpertRespDTO> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ExpertRespDTO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExpertRespDTO vo = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_expert_list, null);
            holder.ivHead = (RoundImageView) convertView.findViewById(R.id.iv_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvStaff = (TextView) convertView.findViewById(R.id.tv_staff);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvBeGoodAt = (TextView) convertView.findViewById(R.id.tv_be_good_at);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Non-http icons are not loaded; the recycled row's picture is cleared instead.
        if (!BaseUtil.isEmpty(vo.getIcon()) && vo.getIcon().startsWith("http")) {
            ImageLoader.getInstance().displayImage(vo.getIcon(), holder.ivHead);
        } else {
            // Cancelling first keeps a load started for the row's previous expert from landing
            // after the picture is cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivHead);
            holder.ivHead.setImageDrawable(null);
        }
        holder.tvName.setText(vo.getName());
        holder.tvStaff.setText(vo.getEducation());
        holder.tvContent.setText(vo.getTitle());
        holder.tvBeGoodAt.setText("简介:" + vo.getDescr());

        // The listener is replaced on every bind so a recycled row opens the expert it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 专家详情
                 */
                Bundle bundle = new Bundle();
                // The id is converted with String.valueOf, so the detail screen receives it as a
                // string extra.
                bundle.putString("expertId", String.valueOf(vo.getId()));
                TransitionUtil.startActivity(activity, ExpertDetailActivity.class, bundle);

            }
        });

        return convertView;
    }

    class ViewHolder {
        RoundImageView ivHead;
        TextView tvName, tvStaff, tvContent, tvBeGoodAt;
    }

}
