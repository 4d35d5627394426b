/*
 * Shows received push messages in a list, sorted first by read status in ascending order and then
 * newest first. The sort runs in place on the constructor's list and again on every
 * notifyDataSetChanged. A caller can therefore change the list returned by getData and notify to
 * get a re-sorted display. Content made of five underscore-separated parts is parsed into a count
 * and a sender name and shown as formatted HTML. Any other content is shown as-is.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.text.Html;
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
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyFlowerListAdapter extends BaseAdapter {
    private List<BusinessReceivePushMessage> data = new ArrayList<>();
    private BaseActivity activity;
    /**
     * Screen width minus 48dp. For a 1080px screen at density 3 this is 1080 - 144 = 936px.
     */
    private int itemWidth;
    /**
     * Keeps a 540:300 ratio with itemWidth, so 936px gives 936 * 300 / 540 = 520px.
     */
    private int itemHeight;

    public MyFlowerListAdapter(BaseActivity activity, List<BusinessReceivePushMessage> data) {
        this.activity = activity;
        itemWidth = BaseUtil.getScreenWidth(activity) - BaseUtil.dip2px(activity, 48.0f);
        itemHeight = itemWidth * 300 / 540;
        // A null list keeps the empty default. A non-null list is kept by reference and sorted in
        // place, so the caller sees the new order.
        if (data != null) {
            this.data = data;
            sort();
        }
    }

    private void sort() {
        // compound breaks ties in the status ordering with the time ordering. Messages with the
        // same read status are therefore ordered newest first.
        Ordering<BusinessReceivePushMessage> mixedOrdering = Ordering.from(new OrderByStatus())
                .compound(new OrderByTime());
        Collections.sort(data, mixedOrdering);
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting before the base notification means the list redraws with the new order.
        sort();
        super.notifyDataSetChanged();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        BusinessReceivePushMessage vo = data.get(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_bloom_detail, null);
            vh.tvBloomDescribe = (TextView) convertView.findViewById(R.id.tv_bloom_describe);
            vh.tvTime = (TextView) convertView.findViewById(R.id.tv_message_time);
            vh.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The extra message view is hidden for every row.
        vh.tvMessage.setVisibility(View.GONE);
        // The check counts parts split on "_" across the whole content. For example,
        // "k_5,n_Li_p_q" splits into five parts: k, "5,n", Li, p and q.
        if (vo.getContent().split("_").length == 5) {
            // Continuing the example, splitting on "," gives "k_5" and "n_Li_p_q". The count is
            // then "5" and the sender is "Li", each taken as the second underscore part of its
            // half.
            String[] s = vo.getContent().split(",");
            if (s.length > 1) {
                String[] s1 = s[0].split("_");
                String[] s2 = s[1].split("_");
                // Both halves must have something after an underscore. Otherwise the generic text
                // without count or sender is used.
                boolean isReal = (s1.length > 1) & (s2.length > 1);
                if (isReal) {
                    vh.tvBloomDescribe.setText(Html.fromHtml("<font color=#333333>获得</font><font color=#FF7997>" + s1[1] + "</font><font color=#333333>朵鲜花，来自患者" + s2[1] + "的感谢</font>"));
                } else {
                    vh.tvBloomDescribe.setText(Html.fromHtml("<font color=#333333>获得了朵鲜花，来自患者的感谢</font>"));
                }
            } else {
                vh.tvBloomDescribe.setText(Html.fromHtml("<font color=#333333>获得了朵鲜花，来自患者的感谢</font>"));
            }
            // Both branches format the creation time with the same timestamp pattern.
            vh.tvTime.setText(DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.getCreateTime()));
        } else {
            // The time text is set on this branch too, so a recycled view shows this row's time.
            vh.tvBloomDescribe.setText(vo.getContent());
            vh.tvTime.setText(DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.getCreateTime()));
        }
        return convertView;
    }

    /**
     * Returns the live list. Changes to it show after notifyDataSetChanged, which also re-sorts
     * it.
     */
    public List<BusinessReceivePushMessage> getData() {
        return data;
    }

    class ViewHolder {
        TextView tvBloomDescribe;
        TextView tvTime;
        TextView tvMessage;
    }

    /**
     * Sorts by creation time, newest first. Equal times compare as 0, which leaves ties to the
     * caller's ordering. A null creation time throws.
     */
    private class OrderByTime implements Comparator<BusinessReceivePushMessage> {

        @Override
        public int compare(BusinessReceivePushMessage lhs, BusinessReceivePushMessage rhs) {
            int flag = 0;

            if (lhs.getCreateTime().getTime() > rhs.getCreateTime().getTime()) {
                flag = -1;
            } else if (lhs.getCreateTime().getTime() < rhs.getCreateTime().getTime()) {
                flag = 1;
            }

            return flag;
        }

    }

    /**
     * A lower read status sorts first. For example, 0 comes before 1 because 0 - 1 is negative.
     */
    private class OrderByStatus implements Comparator<BusinessReceivePushMessage> {

        @Override
        public int compare(BusinessReceivePushMessage lhs, BusinessReceivePushMessage rhs) {
            return lhs.getReadStatus() - rhs.getReadStatus();
        }

    }

}
