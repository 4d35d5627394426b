/*
 * Shows new-course push messages as a list of cards, each with a timestamp and the message text,
 * whose bottom bar opens one of two course libraries. The adapter reads rows straight from the
 * caller's list, so changes the caller makes to that list appear after the next
 * notifyDataSetChanged, and getData hands back that same list.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.activity.EducationCourseLibActivity;
import com.evnotra.ynnb.training.TrainCourseLibActivity;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.BusinessReceivePushMessage;
import com.evnotra.ynnb.vo.enums.BusinessPushMessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * 新课程消息中心列表Adapter
 */
public class MessageNewCourseAdapter extends BaseAdapter {

    /**
     * The initial empty list is always replaced, because the constructor assigns its argument
     * unconditionally; a null argument makes getCount and getView throw.
     */
    private List<BusinessReceivePushMessage> data = new ArrayList<>();
    private BaseActivity activity;

    public MessageNewCourseAdapter(BaseActivity activity, List<BusinessReceivePushMessage> data) {
        this.activity = activity;
        this.data = data;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Read before the view is prepared so the click listener below can capture this row's
        // message as a final variable.
        final BusinessReceivePushMessage vo = data.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_msg_train, null);
            viewHolder.tvDateTime = (TextView) convertView.findViewById(R.id.tv_datetime);
            viewHolder.ivCourseImg = (ImageView) convertView.findViewById(R.id.iv_course_img);
            viewHolder.tvCourseDesc = (TextView) convertView.findViewById(R.id.tv_course_desc);
            viewHolder.llBottomDetail = (LinearLayout) convertView.findViewById(R.id.ll_bottom_detail);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvDateTime.setText(DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.getCreateTime()));
        // The course image is hidden and the bottom bar shown on every bind, so a recycled row
        // never keeps a state set for another message.
        viewHolder.ivCourseImg.setVisibility(View.GONE);
        viewHolder.tvCourseDesc.setText(vo.getContent());
        viewHolder.llBottomDetail.setVisibility(View.VISIBLE);
        // A new listener is attached on each bind and captures this row's message, replacing the
        // one left on a recycled view.
        viewHolder.llBottomDetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only a type string equal to the TRAIN_COURSE name opens the training library;
                // any other type, null included, opens the education course library.
                if (BusinessPushMessageType.TRAIN_COURSE.toString().equals(vo.getType())) {
                    TransitionUtil.startActivity(activity, TrainCourseLibActivity.class);
                } else {
                    TransitionUtil.startActivity(activity, EducationCourseLibActivity.class);
                }

            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView tvDateTime;
        ImageView ivCourseImg;
        TextView tvCourseDesc;
        LinearLayout llBottomDetail;
    }
}
