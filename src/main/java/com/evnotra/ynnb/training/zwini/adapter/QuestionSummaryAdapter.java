/*
 * Lists questions in short form: the asker's avatar and name, the question time and the question
 * text. It uses the layout shared with the full Q&A list but binds only those four views. Entries
 * are copied from the constructor argument into the adapter's own list. The avatar is loaded from
 * the network only when its value starts with "http"; other values get the bundled default image.
 */
package com.evnotra.ynnb.training.zwini.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.QuestionRespDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 问答摘要：asker, time and question only. Rows set no click listener of their own, so the list's
 * item click (opening the full Q&A) receives the taps.
 *
 */

public class QuestionSummaryAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<QuestionRespDTO> data = new ArrayList<>();

    public QuestionSummaryAdapter(BaseActivity activity, List<QuestionRespDTO> data) {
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
    public QuestionRespDTO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final QuestionRespDTO vo = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_question_and_answers, null);
            holder.ivHead = (RoundImageView) convertView.findViewById(R.id.iv_head);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvQuestion = (TextView) convertView.findViewById(R.id.tv_question);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Checking isEmpty first keeps startsWith from running on an empty value. "https"
        // addresses pass too, since they begin with "http", while a relative path or any other
        // string falls back to the default avatar.
        if (!BaseUtil.isEmpty(vo.getAskIcon()) && vo.getAskIcon().startsWith("http")) {
            ImageLoader.getInstance().displayImage(vo.getAskIcon(), holder.ivHead);
        } else {
            // Set explicitly on every bind so a recycled row never keeps the previous asker's
            // loaded picture.
            Drawable drawable = activity.getResources().getDrawable(R.drawable.default_nurse_avatar1);
            holder.ivHead.setImageDrawable(drawable);
        }
        holder.tvUserName.setText(vo.getAskUserName());
        // A new formatter is built per bind and uses the default time zone. Minutes are shown and
        // seconds are dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The question time goes to format as is, with no null check, so every entry needs a time.
        holder.tvTime.setText(sdf.format(vo.getQuestionTime()));
        holder.tvQuestion.setText(vo.getQuestionName());

        return convertView;
    }

    class ViewHolder {
        RoundImageView ivHead;
        TextView tvUserName, tvTime, tvQuestion;
    }
}
