/*
 * Shows a list of experts, each with a name and an icon loaded by Universal Image Loader, and
 * opens ExpertDetailActivity for the tapped expert. The constructor copies the given entries into
 * its own list, so adding or removing entries in the caller's list afterwards does not change this
 * adapter. Taps are handled by a listener on each row, which passes the expert id as a string
 * under "expertId" through TransitionUtil.
 */
package com.evnotra.ynnb.training.zwini.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.expert.ExpertDetailActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ExpertRespDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家团队
 *
 */

public class ExpertGroupAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * Owned by the adapter, and no method replaces its contents, so new data needs a new adapter.
     */
    private List<ExpertRespDTO> data = new ArrayList<>();

    public ExpertGroupAdapter(BaseActivity activity, List<ExpertRespDTO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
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
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExpertRespDTO vo = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_zwini_expert, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(vo.getIcon(), holder.iv);
        holder.tv.setText(vo.getName());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 专家详情
                 */
                Bundle bundle = new Bundle();
                // The id is converted with String.valueOf, so a value of 42 arrives as "42".
                bundle.putString("expertId", String.valueOf(vo.getId()));
                TransitionUtil.startActivity(activity, ExpertDetailActivity.class, bundle);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv;
    }
}
