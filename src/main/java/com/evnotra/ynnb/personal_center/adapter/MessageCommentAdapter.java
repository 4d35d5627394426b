/*
 * Shows comment notifications, one row per message, with the sender's name, avatar, nurse badge,
 * comment type, text and a relative time. The sender details come from a slash-separated title,
 * and the avatar source and default image change with the nurse flag. The list can be shared with
 * the caller, and getData exposes it.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.vo.BusinessReceivePushMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MessageCommentAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<BusinessReceivePushMessage> data = new ArrayList<>();

    public MessageCommentAdapter(BaseActivity activity, List<BusinessReceivePushMessage> data) {
        this.activity = activity;
        // A non-empty list is kept by reference, so the caller's later changes to it show up after
        // notifyDataSetChanged. An empty or null list is replaced by the adapter's own empty list,
        // which getData then returns.
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
        }

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BusinessReceivePushMessage getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusinessReceivePushMessage vo = getItem(position);
        ViewHolder tag = null;
        if (convertView == null) {
            tag = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_msg_comment, null);
            tag.rivLeft = (RoundImageView) convertView.findViewById(R.id.riv_left);
            tag.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            tag.tvHuFlag = (TextView) convertView.findViewById(R.id.tv_hu_flag);
            tag.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            tag.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            tag.tvCommentType = (TextView) convertView.findViewById(R.id.tv_comment_type);
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }
        //  名字、护士图片处理、 评论类型
        if (!BaseUtil.isEmpty(vo.getTitle()) && vo.getTitle().split("/").length == 4) {
            String[] titleArray = vo.getTitle().split("/");
            tag.tvName.setText(titleArray[1]);
            //护士 displayImage
            if ("1".equals(titleArray[2])) {
                tag.tvHuFlag.setVisibility(View.VISIBLE);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_nurse_avatar)
                        .showImageForEmptyUri(R.drawable.default_nurse_avatar)
                        .showImageOnFail(R.drawable.default_nurse_avatar)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
                // Nurse avatars are stored as relative paths and get the image prefix. Other
                // avatars are used as given.
                ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getBookImage(), tag.rivLeft, options);
            } else {
                tag.tvHuFlag.setVisibility(View.GONE);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_patient_avatar)
                        .showImageForEmptyUri(R.drawable.default_patient_avatar)
                        .showImageOnFail(R.drawable.default_patient_avatar)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
                ImageLoader.getInstance().displayImage(vo.getBookImage(), tag.rivLeft, options);
            }
            tag.tvCommentType.setText(titleArray[3]);
        }
        //  评论内容、时间
        tag.tvComment.setText(vo.getContent());
        // getCreateTime must not be null, since its time in milliseconds is read directly.
        tag.tvTime.setText(DateUtil.getSpaceTime(vo.getCreateTime().getTime()));
        return convertView;
    }

    class ViewHolder {
        RoundImageView rivLeft;
        TextView tvName;
        TextView tvHuFlag;
        TextView tvComment;
        TextView tvTime;
        TextView tvCommentType;
    }

    /**
     * Returns the live backing list, not a copy, so changes to it change the rows shown.
     */
    public List<BusinessReceivePushMessage> getData() {
        return data;
    }
}
