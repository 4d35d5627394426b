/*
 * Feeds a list view of push messages using the item_msg_train layout. Each row shows the formatted
 * creation time and the content, the book image when an image id is present, and a bottom detail
 * panel when the message has a release id. Tapping that panel builds a Bundle with the release id
 * parsed as a long and the train type TRAIN_TYPE_OBLIGATE, then opens TrainCourseLearnActivity
 * with it. Rows read directly from the list passed to the constructor, which getData returns.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.BusinessReceivePushMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-消息-学习推送adapter
 */
public class MessageTrainAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<BusinessReceivePushMessage> data = new ArrayList<BusinessReceivePushMessage>();

    public MessageTrainAdapter(BaseActivity activity, List<BusinessReceivePushMessage> data) {
        this.activity = activity;
        // The given list is stored as is and replaces the initial empty list, so getCount and
        // getView read from the caller's list.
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
        return this.data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // vo is final so that the click listener created below can capture this row's message.
        final BusinessReceivePushMessage vo = data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_msg_train, null);
            holder.tvDateTime = convertView.findViewById(R.id.tv_datetime);
            holder.ivCourseImg = convertView.findViewById(R.id.iv_course_img);
            holder.tvCourseDesc = convertView.findViewById(R.id.tv_course_desc);
            holder.llBottomDetail = convertView.findViewById(R.id.ll_bottom_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvDateTime.setText(DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.getCreateTime()));
        if (!BaseUtil.isEmpty(vo.getBookImage())) {
            holder.ivCourseImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getBookImage(), holder.ivCourseImg);
        } else {
            holder.ivCourseImg.setVisibility(View.GONE);
        }
        holder.tvCourseDesc.setText(vo.getContent());
        // The panel is visible only for a non-empty release id, so a click reaches the listener
        // only for such messages.
        if (!BaseUtil.isEmpty(vo.getReleaseId())) {
            holder.llBottomDetail.setVisibility(View.VISIBLE);
        } else {
            holder.llBottomDetail.setVisibility(View.GONE);
        }
        // A new listener is set on every bind because a recycled row must open the message it now
        // shows, not the one it was first built for.
        holder.llBottomDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The release id is held as a string on the message and must be a decimal long,
                // because Long.parseLong throws NumberFormatException otherwise.
                bundle.putLong("releaseId", Long.parseLong(vo.getReleaseId()));
                bundle.putInt("trainType", TrainCourseLearnActivity.Companion.getTRAIN_TYPE_OBLIGATE());
                TransitionUtil.startActivity(activity, TrainCourseLearnActivity.class,bundle);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvDateTime, tvCourseDesc;
        ImageView ivCourseImg;
        LinearLayout llBottomDetail;
    }
}
