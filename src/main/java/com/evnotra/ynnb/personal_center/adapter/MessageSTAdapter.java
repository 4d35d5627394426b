/*
 * Shows ST push messages as plain list rows with time, title and content, with no click handling.
 * When the constructor gets a non-empty list, the adapter reads that list directly; otherwise it
 * keeps its own empty list, which getData exposes for callers to fill before calling
 * notifyDataSetChanged.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.vo.BusinessReceivePushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心-ST部分Adapter
 */
public class MessageSTAdapter extends BaseAdapter {

    private List<BusinessReceivePushMessage> data = new ArrayList<>();
    private BaseActivity activity;

    public MessageSTAdapter(BaseActivity activity, List<BusinessReceivePushMessage> data) {
        this.activity = activity;
        // When BaseUtil.isEmpty reports the argument empty, the field stays on its own list, so
        // items later added to the caller's list are not seen; only items added through getData
        // are.
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public List<BusinessReceivePushMessage> getData() {
        return data;
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {
        final BusinessReceivePushMessage vo = data.get(position);
        ViewHolder holder;
        if (mView == null) {
            holder = new ViewHolder();
            // Each row view is inflated once and its child lookups are cached in the tag, so
            // binding a recycled row only resets the three texts.
            mView = LayoutInflater.from(activity).inflate(R.layout.item_msg_st, null);
            holder.tvDateTime = (TextView) mView.findViewById(R.id.tv_datetime);
            holder.tvTitle = (TextView) mView.findViewById(R.id.tv_title);
            holder.tvContent = (TextView) mView.findViewById(R.id.tv_content);
            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();
        }
        // All three fields are set on every bind so a recycled row never shows text from an
        // earlier message.
        holder.tvDateTime.setText(DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.getCreateTime()));
        holder.tvTitle.setText(vo.getTitle());
        holder.tvContent.setText(vo.getContent());
        return mView;
    }

    private class ViewHolder {
        TextView tvDateTime;
        TextView tvTitle;
        TextView tvContent;
    }

}
