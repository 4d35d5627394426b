/*
 * Feeds an expert detail list with four kinds of row, chosen per item by its layoutType: 0 is a
 * section title, 2 is a title with an arrow that opens the question-and-answer list, 1 is a course
 * card and 3 is a question. getView inflates one of three layouts the first time a row of that
 * type is needed. It caches the child views in a ViewHolder kept as the view's tag, then fills
 * that holder from the item on every call. Because getViewTypeCount and getItemViewType tell the
 * list each row's type, a recycled view always arrives with a holder built for the same layout.
 * Clicks on titles with an arrow, course cards and question rows start other activities through
 * TransitionUtil with a Bundle of extras.
 */
package com.evnotra.ynnb.training.expert.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.TrainCourseBuyActivity;
import com.evnotra.ynnb.training.expert.QuestionsAndAnswersListActivity;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ExpertDetailDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家详情列表适配器
 *
 */

public class ExpertDetailAdapter extends BaseAdapter {

    /**
     * Used to inflate layouts and read resources, and as the context for the activities started
     * from the click listeners.
     */
    private BaseActivity activity;
    /**
     * Rows in display order; the positions passed to getItem and getView index straight into this
     * list.
     */
    private List<ExpertDetailDTO> data = new ArrayList<>();

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show; when BaseUtil.isEmpty reports the argument empty, the adapter starts with no rows.
     */
    public ExpertDetailAdapter(BaseActivity activity, List<ExpertDetailDTO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
    }

    /**
     * Keeps the caller's list object itself instead of copying it, so later changes to that list
     * change the rows; notifyDataSetChanged is not called here, so the refresh is left to the
     * caller.
     */
    public void setData(List<ExpertDetailDTO> data) {
        this.data = data;
    }

    public List<ExpertDetailDTO> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ExpertDetailDTO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every layoutType the items carry; the list keeps a separate recycle pool for
        // each of the values 0 to 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The list uses this to hand getView only convertViews inflated for the same layoutType,
        // which is why the holder read from the tag in the else branch has the fields that branch
        // needs.
        return data.get(position).getLayoutType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExpertDetailDTO vo = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            /**
             *根据不同的布局加载ViewHolder
             */
            if (vo.getLayoutType() == 0 || vo.getLayoutType() == 2) {
                /**
                 * 标题
                 */
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_expert_list_title, null);
                // Types 0 and 2 share the title layout; they differ only in arrow visibility and
                // click handling, which are set further down.
                holder.laQuestionsMore = (LinearLayout) convertView.findViewById(R.id.la_questions_more);
                holder.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
                holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(holder);
            } else if (vo.getLayoutType() == 1) {
                /**
                 * 课程
                 */
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_expert_detail_course, null);
                holder.llTrainCourse = (RelativeLayout) convertView.findViewById(R.id.ll_train_course);
                holder.ivSubjectThumb = (ImageView) convertView.findViewById(R.id.iv_subject_thumb);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tvClassHour = (TextView) convertView.findViewById(R.id.tv_class_hour);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tvOriginalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
                holder.tvHospitalSum = (TextView) convertView.findViewById(R.id.tv_hospital_sum);
                convertView.setTag(holder);

            } else if (vo.getLayoutType() == 3) {
                /**
                 * 问题
                 */
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_question_and_answers, null);
                holder.laQuestionsItem = (LinearLayout) convertView.findViewById(R.id.la_questions_item);
                holder.ivHead = (RoundImageView) convertView.findViewById(R.id.iv_head);
                holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tvQuestion = (TextView) convertView.findViewById(R.id.tv_question);
                convertView.setTag(holder);

            }
        } else {
            // A recycled view of the same type already carries its holder, so the findViewById
            // lookups are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }


        if (vo.getLayoutType() == 0) {
            /**
             * 标题
             */
            holder.tvTitleName.setText(vo.getName());
            // Plain title: the arrow is hidden and no click listener is set on laQuestionsMore.
            holder.ivArrow.setVisibility(View.GONE);

        } else if (vo.getLayoutType() == 2) {
            holder.tvTitleName.setText(vo.getName());
            holder.ivArrow.setVisibility(View.VISIBLE);

            // A new listener is set on each bind so a click uses the expert of the row now shown,
            // not the row the view was first built for.
            holder.laQuestionsMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 问答集标题
                     */
                    Bundle bundle = new Bundle();
                    // Expert id and name are sent as strings along with type 0, the same extras
                    // that question rows send.
                    bundle.putString("id",String.valueOf(vo.getExpertId()));
                    bundle.putString("name",String.valueOf(vo.getExpertName()));
                    bundle.putInt("type",0);
                    TransitionUtil.startActivity(activity, QuestionsAndAnswersListActivity.class, bundle);
                }
            });


        } else if (vo.getLayoutType() == 1) {
            /**
             * 课程
             */
            if (!BaseUtil.isEmpty(vo.getCoverUrl()) && vo.getCoverUrl().startsWith("http")) {
                // Only http addresses are loaded. Otherwise the thumbnail is cleared, so a
                // recycled view does not keep the image it last showed.
                ImageLoader.getInstance().displayImage(vo.getCoverUrl(), holder.ivSubjectThumb);
            } else {
                // Cancelling stops a pending load from an earlier bind from filling the thumbnail
                // after it has been cleared.
                ImageLoader.getInstance().cancelDisplayTask(holder.ivSubjectThumb);
                holder.ivSubjectThumb.setImageDrawable(null);
            }
            // The class-hour label shows only when the count is positive, e.g. 12 gives 共12课时;
            // zero or less hides the label.
            if(vo.getClassHour()>0){
                holder.tvClassHour.setVisibility(View.VISIBLE);
                holder.tvClassHour.setText("共"+vo.getClassHour()+"课时");
            }else{
                holder.tvClassHour.setVisibility(View.GONE);
            }
            holder.tvTitle.setText(vo.getCourseName());
            // The discount branch runs only while remainTime is after systemDate and both are
            // non-null; otherwise, including when either date is missing, the regular price is
            // shown.
            if(vo.getRemainTime() != null && vo.getSystemDate() != null && vo.getRemainTime().after(vo.getSystemDate())){
                // Amounts are divided by 100.0 before formatting, e.g. a discount of 1990 is
                // passed to formatMoneyNumber as 19.9.
                holder.tvPrice.setText("￥" + StringUtils.formatMoneyNumber(vo.getDiscount() / 100.0));
                holder.tvPrice.setTextColor(activity.getResources().getColor(R.color.order_status_color3));

                // tvContent shows the time left from systemDate to remainTime here, instead of the
                // expertCourseName it shows in the regular branch.
                holder.tvContent.setText("剩余" + DateUtil.getDistanceTime(vo.getSystemDate(), vo.getRemainTime()));
                holder.tvContent.setTextColor(activity.getResources().getColor(R.color.order_status_color3));

                holder.tvOriginalPrice.setText("￥" + StringUtils.formatMoneyNumber(vo.getPrice() / 100.0));
                holder.tvOriginalPrice.setTextColor(activity.getResources().getColor(R.color.graya5));
                // setFlags replaces the paint's whole flag set with strike-through alone.
                holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                holder.tvOriginalPrice.setVisibility(View.VISIBLE);
                holder.tvHospitalSum.setText(vo.getReadNum()+"人已学");
            }else{
                // The regular branch resets the colours and hides the original price, so a view
                // recycled from a discounted row keeps no discount styling.
                holder.tvContent.setText(vo.getExpertCourseName());
                holder.tvContent.setTextColor(activity.getResources().getColor(R.color.graya5));
                holder.tvPrice.setText("￥" + StringUtils.formatMoneyNumber(vo.getPrice() / 100.0));
                holder.tvPrice.setTextColor(activity.getResources().getColor(R.color.font_price_red));
                holder.tvOriginalPrice.setVisibility(View.GONE);
                holder.tvHospitalSum.setText(vo.getReadNum()+"人已学");
            }


            // Opens the course purchase screen with this row's course id and classType 5.
            holder.llTrainCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("courseId", vo.getId());
                    bundle.putInt("classType", 5);
                    TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
                }
            });

        } else if (vo.getLayoutType() == 3) {
            /**
             * 问题
             */
            if (!BaseUtil.isEmpty(vo.getAskIcon()) && vo.getAskIcon().startsWith("http")) {
                // Empty or non-http icons fall back to the default avatar drawable.
                ImageLoader.getInstance().displayImage(vo.getAskIcon(), holder.ivHead);
            } else {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.default_nurse_avatar1);
                holder.ivHead.setImageDrawable(drawable);
            }
            holder.tvUserName.setText(vo.getAskUserName());
            // A new formatter on each bind gives minute precision in the default time zone;
            // questionTime must be non-null, since formatting a null Date throws.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            holder.tvTime.setText(sdf2.format(vo.getQuestionTime()));
            holder.tvQuestion.setText(vo.getQuestionName());

            // Same destination and extras as the type 2 title, but taken from this row's own item.
            holder.laQuestionsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",String.valueOf(vo.getExpertId()));
                    bundle.putString("name",String.valueOf(vo.getExpertName()));
                    bundle.putInt("type",0);
                    TransitionUtil.startActivity(activity, QuestionsAndAnswersListActivity.class, bundle);
                }
            });

        }
        return convertView;
    }

    /**
     * One holder class serves all three layouts; only the fields found in the inflated layout are
     * filled, and each branch of getView touches only its own group.
     */
    class ViewHolder {
        /**
         * 问答集
         */
        LinearLayout laQuestionsMore, laQuestionsItem;
        TextView tvTitleName;
        ImageView ivArrow;
        /**
         * 问答部分
         */
        RoundImageView ivHead;
        TextView tvUserName, tvTime, tvQuestion;

        /**
         * 课程部分
         */
        RelativeLayout llTrainCourse;//课程
        ImageView ivSubjectThumb;
        TextView tvTitle, tvContent, tvClassHour, tvPrice, tvOriginalPrice, tvHospitalSum;
    }
}
