/*
 * Feeds a list view of push messages, one row per message, using the item_msg_train layout. Each
 * bind writes the formatted creation time and the content text. The book image is shown only when
 * an image id is present and is loaded through ImageLoader from Constants.GET_IMAGE_PREFIX plus
 * that id. The bottom detail panel is shown only when the message carries a release id, and
 * tapping it opens HomeExamnationActivity. Rows are read straight from the list held in data,
 * which getData hands back.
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
import com.evnotra.ynnb.training.exam.HomeExamnationActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.BusinessReceivePushMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-消息-检测推送adapter
 */
public class MessageTestAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * Starts as an empty list, so getCount returns 0 when the constructor's list is not kept.
     */
    private List<BusinessReceivePushMessage> data = new ArrayList<>();

    public MessageTestAdapter(BaseActivity activity, List<BusinessReceivePushMessage> data) {
        this.activity = activity;
        // A list that BaseUtil.isEmpty reports as empty is not kept, and the field's own empty
        // list stays in place.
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
        // Returns the same list instance the adapter reads, so items added or removed through it
        // change what getCount and getView see.
        return this.data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final BusinessReceivePushMessage vo = data.get(position);
        // Rows are recycled. A new view is inflated and its child views are cached in a ViewHolder
        // tag only on first use; a reused view gets its holder back from the tag.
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
        // Visibility is set in both branches because a recycled row may still show the image or
        // panel of an earlier message.
        if (!BaseUtil.isEmpty(vo.getBookImage())) {
            holder.ivCourseImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getBookImage(), holder.ivCourseImg);
        } else {
            holder.ivCourseImg.setVisibility(View.GONE);
        }
        holder.tvCourseDesc.setText(vo.getContent());
        if (!BaseUtil.isEmpty(vo.getReleaseId())) {
            holder.llBottomDetail.setVisibility(View.VISIBLE);
        } else {
            holder.llBottomDetail.setVisibility(View.GONE);
        }
        holder.llBottomDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionUtil.startActivity(activity, HomeExamnationActivity.class);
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
