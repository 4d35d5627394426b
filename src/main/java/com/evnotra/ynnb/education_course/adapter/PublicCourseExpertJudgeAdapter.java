/*
 * Renders a mixed list of expert review records, where each ExpertAssessRecordListInfoRespDTO's
 * layoutType picks one of three row layouts. Type 0 is a group review with a score bar and date,
 * type 1 is one expert's review with four sub-scores and a comment, and type 2 is a section title
 * with an optional "more" label. getItemViewType returns layoutType and getViewTypeCount declares
 * three, so the list view only hands back a recycled view of the same type. getView first inflates
 * and wires the views for the type, or takes the holder from a recycled view's tag, then fills
 * them from the same record. The list passed in is kept by reference, not copied.
 */
package com.evnotra.ynnb.education_course.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.ui.view.MyTextView;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.vo.vo_course.ExpertAssessRecordListInfoRespDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家评审列表Adapter
 */
public class PublicCourseExpertJudgeAdapter extends BaseAdapter {
    private ExpertAssessRecordListInfoRespDTO bean;
    private Context context;
    /**
     * The initial empty list is replaced by the constructor's argument.
     */
    private List<ExpertAssessRecordListInfoRespDTO> list = new ArrayList<>();

    public PublicCourseExpertJudgeAdapter(Context context, List<ExpertAssessRecordListInfoRespDTO> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of layoutType values, since the list view expects every
        // getItemViewType result to be in the range 0 to 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getLayoutType();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bean is a field that each call overwrites, so it only holds the row currently being
        // bound.
        bean = list.get(position);
        // A fresh holder is used when inflating; for a recycled view it is dropped in favour of
        // the holder kept in the tag.
        ViewHolder holder = new ViewHolder();


        if (convertView == null) {
            // Each branch fills only the holder fields its layout has and leaves the rest null, so
            // a holder works only with rows of the same type.
            if (bean.getLayoutType() == 0) {//组专家评审
                convertView = LayoutInflater.from(context).inflate(R.layout.expert_opinion_group_item, null);
                holder.expert_group_head = (RoundImageView) convertView.findViewById(R.id.expert_group_head);
                holder.expert_group_name = (TextView) convertView.findViewById(R.id.expert_group_name);
                holder.progress_group_score = (ProgressBar) convertView.findViewById(R.id.progress_group_score);
                holder.tv_expertGroupScore = (TextView) convertView.findViewById(R.id.tv_expertGroupScore);
                holder.tv_groupJudgeTime = (TextView) convertView.findViewById(R.id.tv_groupJudgeTime);
                convertView.setTag(holder);
            } else if (bean.getLayoutType() == 1) {//专家点评
                convertView = LayoutInflater.from(context).inflate(R.layout.expert_opinion_item, null);
                holder.expert_head = (RoundImageView) convertView.findViewById(R.id.expert_head);
                holder.expert_name = (TextView) convertView.findViewById(R.id.expert_name);
                holder.progress_score = (ProgressBar) convertView.findViewById(R.id.progress_score);
                holder.tv_expertScore = (TextView) convertView.findViewById(R.id.tv_expertScore);
                holder.tv_judgeTime = (TextView) convertView.findViewById(R.id.tv_judgeTime);
                holder.tv_handleScore = (TextView) convertView.findViewById(R.id.tv_handleScore);
                holder.tv_contentScore = (TextView) convertView.findViewById(R.id.tv_contentScore);
                holder.tv_makeScore = (TextView) convertView.findViewById(R.id.tv_makeScore);
                holder.tv_expressionScore = (TextView) convertView.findViewById(R.id.tv_expressionScore);
                holder.tv_expertComment = (MyTextView) convertView.findViewById(R.id.tv_expertComment);
                convertView.setTag(holder);
            } else if (bean.getLayoutType() == 2) {//专家点评组title
                convertView = LayoutInflater.from(context).inflate(R.layout.expert_group_item, null);
                holder.tv_groupTitle = (TextView) convertView.findViewById(R.id.tv_groupTitle);
                holder.tv_moreJudge = (TextView) convertView.findViewById(R.id.tv_moreJudge);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new formatter is made on each call. format(Object) accepts a Date or a Number of
        // milliseconds and throws IllegalArgumentException for anything else.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        //数据渲染
        if (bean.getLayoutType() == 0) {
            ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + bean.getAvatarFileId(), holder.expert_group_head);
            holder.expert_group_name.setText("在线教育部专家组");
            // The bar's progress is the total cast to int, so any fractional part is dropped,
            // while the text beside it shows the uncast value.
            holder.progress_group_score.setProgress((int) bean.getTotal());
            // Html.fromHtml turns the font tag into a span, so the total is drawn in the given
            // blue.
            holder.tv_expertGroupScore.setText(Html.fromHtml("<font color=#55A3E6>" + bean.getTotal() + "</font>"));
            holder.tv_groupJudgeTime.setText(df.format(bean.getCreateTime()));
        } else if (bean.getLayoutType() == 1) {
            ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + bean.getAvatarFileId(), holder.expert_head);
            holder.expert_name.setText(bean.getExpertName());
            holder.tv_expertScore.setText(bean.getTotal() + "");
            holder.progress_score.setProgress((int) bean.getTotal());
            holder.tv_judgeTime.setText(df.format(bean.getCreateTime()));
            // Each sub-score line pairs a grey label with its value in blue. For example, an
            // operation score of 20 renders "操作流程: " in grey and then "20" in blue.
            holder.tv_handleScore.setText(Html.fromHtml("<font color=#C7C7CC>操作流程: </font>" + "<font color=#55A3E6>" + bean.getOperation() + "</font>"));
            holder.tv_contentScore.setText(Html.fromHtml("<font color=#C7C7CC>内容质量: </font>" + "<font color=#55A3E6>" + bean.getContent() + "</font>"));
            holder.tv_makeScore.setText(Html.fromHtml("<font color=#C7C7CC>制作质量: </font>" + "<font color=#55A3E6>" + bean.getProduction() + "</font>"));
            holder.tv_expressionScore.setText(Html.fromHtml("<font color=#C7C7CC>表达形式: </font>" + "<font color=#55A3E6>" + bean.getExpress() + "</font>"));
            // The comment goes into MyTextView's inner content TextView, with both label and text
            // in grey.
            holder.tv_expertComment.getContentTextView().setText(Html.fromHtml("<font color=#C7C7CC>专家点评: </font>" + "<font color=#C7C7CC>" + bean.getDescription() + "</font>"));
        } else if (bean.getLayoutType() == 2) {
            holder.tv_groupTitle.setText(bean.getDescription());
            // In title rows, total is read as a count: the "more" label shows at 3 or above and is
            // hidden below, so 3 shows it and 2 hides it. Both branches set visibility because the
            // view may be recycled.
            if (bean.getTotal() >= 3) {
                holder.tv_moreJudge.setVisibility(View.VISIBLE);
            } else {
                holder.tv_moreJudge.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * One holder class serves all three layouts, and each row uses only the group fields, the
     * single-expert fields or the title fields.
     */
    class ViewHolder {
        RoundImageView expert_group_head;
        TextView expert_group_name;
        ProgressBar progress_group_score;
        TextView tv_expertGroupScore;
        TextView tv_groupJudgeTime;
        RoundImageView expert_head;
        TextView expert_name;
        TextView expert_seniority;
        ProgressBar progress_score;
        TextView tv_expertScore;
        TextView tv_judgeTime;
        TextView tv_handleScore;
        TextView tv_contentScore;
        TextView tv_makeScore;
        TextView tv_expressionScore;
        MyTextView tv_expertComment;

        TextView tv_groupTitle;
        TextView tv_moreJudge;
    }


}
