/*
 * Lists questions with the asker's avatar, name, time and question text, plus an answer block only
 * when an answer exists. Each row is inflated once and its child views are cached in a ViewHolder
 * stored as the view's tag, so recycled rows are refilled in place. Items can be replaced with
 * setData or appended with addData, and of these two only addData calls notifyDataSetChanged.
 */
package com.evnotra.ynnb.training.expert.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.vo.QuestionRespDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 问答列表
 *
 */

public class QuestionAndAnswersAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * Filled by the constructor with a copy of the given items, so the caller's list is not shared
     * until setData is used.
     */
    private List<QuestionRespDTO> data = new ArrayList<>();

    public QuestionAndAnswersAdapter(BaseActivity activity, List<QuestionRespDTO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
    }

    /**
     * Keeps the caller's list object, so later addData calls append to that same list; no refresh
     * is triggered here.
     */
    public void setData(List<QuestionRespDTO> data) {
        this.data = data;
    }

    /**
     * Appends in order and redraws; when BaseUtil.isEmpty reports the batch empty, nothing changes
     * and no refresh happens, e.g. for a page that returned no items.
     */
    public void addData(List<QuestionRespDTO> data) {
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public List<QuestionRespDTO> getData() {
        return data;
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
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final QuestionRespDTO vo = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_question_and_answers_list, null);
            holder.ivHead = (RoundImageView) convertView.findViewById(R.id.iv_head);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvIsAttention = (TextView) convertView.findViewById(R.id.tv_is_attention);
            holder.tvQuestion = (TextView) convertView.findViewById(R.id.tv_question);
            holder.tvAnswers = (TextView) convertView.findViewById(R.id.tv_answers);
            holder.tvImg = (TextView) convertView.findViewById(R.id.tv_img);
            holder.laAnswers = (LinearLayout) convertView.findViewById(R.id.la_answers);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!BaseUtil.isEmpty(vo.getAskIcon())) {
            // A full http address is loaded as it is; any other non-empty value is joined to
            // Constants.GET_IMAGE_PREFIX before loading.
            if(vo.getAskIcon().startsWith("http")){
                ImageLoader.getInstance().displayImage(vo.getAskIcon(), holder.ivHead);
            }else {
                ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getAskIcon(), holder.ivHead);
            }
        } else {
            // An empty icon shows the default avatar instead of a loaded image.
            Drawable drawable = activity.getResources().getDrawable(R.drawable.default_nurse_avatar1);
            holder.ivHead.setImageDrawable(drawable);
        }
        holder.tvUserName.setText(vo.getAskUserName());
        // A new formatter on each bind gives minute precision in the default time zone;
        // questionTime must be non-null, since formatting a null Date throws.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.tvTime.setText(sdf.format(vo.getQuestionTime()));
        holder.tvQuestion.setText(vo.getQuestionName());
        // The container and the text view are both toggled, so a recycled row that showed an
        // answer hides it fully when this question has none.
        if(!BaseUtil.isEmpty(vo.getAnswer())){
            holder.tvAnswers.setText(vo.getAnswer());
            holder.laAnswers.setVisibility(View.VISIBLE);
            holder.tvAnswers.setVisibility(View.VISIBLE);
        }else{
            holder.laAnswers.setVisibility(View.GONE);
            holder.tvAnswers.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        RoundImageView ivHead;
        TextView tvUserName, tvTime, tvIsAttention, tvQuestion, tvAnswers, tvImg;
        LinearLayout laAnswers;
    }

}
