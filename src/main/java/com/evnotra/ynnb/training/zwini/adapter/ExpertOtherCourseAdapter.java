/*
 * Shows a list of courses as rows of item_expert_detail_course. Each row has a cover, a lesson
 * count, a title, a price block and a read count, and tapping the row opens the buy screen. The
 * constructor fills the adapter's own list, and addData appends later pages and refreshes. getView
 * reuses recycled rows through a ViewHolder stored as the view tag, so every branch has to set or
 * reset each view it touches. Whether a row shows the discount or the regular price depends only
 * on the remainTime and systemDate carried in the item.
 */
package com.evnotra.ynnb.training.zwini.adapter;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.TrainCourseBuyActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.DiscoverCourseRespDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家的其他课程
 *
 */

public class ExpertOtherCourseAdapter extends BaseAdapter {

    /**
     * Used for three things: inflating rows, reading colours from its resources, and starting the
     * buy screen.
     */
    private BaseActivity activity;
    /**
     * Never null. getCount and getItem read only this list, so callers' lists are never touched
     * after the constructor or addData copies them.
     */
    private List<DiscoverCourseRespDTO> data = new ArrayList<>();
    /**
     * Shown under the course title when no discount runs; an empty name falls back to the
     * course's own expert name.
     */
    private String expertName;

    /**
     * The entries are copied into the adapter's own list. A null or empty list leaves it empty.
     */
    public ExpertOtherCourseAdapter(BaseActivity activity, List<DiscoverCourseRespDTO> data, String expertName) {
        this.activity = activity;
        this.expertName = expertName;
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
    }

    /**
     * Paging append: null or empty pages are ignored. Otherwise the rows are added at the end and
     * the view is refreshed.
     */
    public void addData(List<DiscoverCourseRespDTO> data) {
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DiscoverCourseRespDTO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Throws for a position outside the list, since getItem is a plain List.get.
        final DiscoverCourseRespDTO vo = getItem(position);

        ViewHolder holder;
        // A row is inflated only when there is nothing to recycle. Its looked-up views are then
        // cached in the holder, so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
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
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only values starting with "http" are loaded. For any other value, a load still pending
        // on this recycled ImageView is cancelled and the drawable cleared, so a previous row's
        // cover cannot appear here.
        if (!BaseUtil.isEmpty(vo.getCoverUrl()) && vo.getCoverUrl().startsWith("http")) {
            ImageLoader.getInstance().displayImage(vo.getCoverUrl(), holder.ivSubjectThumb);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.ivSubjectThumb);
            holder.ivSubjectThumb.setImageDrawable(null);
        }
        // A count of 0 or less hides the label. For example, a classHour of 12 shows "共12课时".
        if (vo.getClassHour() > 0) {
            holder.tvClassHour.setVisibility(View.VISIBLE);
            holder.tvClassHour.setText("共" + vo.getClassHour() + "课时");
        } else {
            holder.tvClassHour.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(vo.getName());
        // The discount shows only while remainTime is later than the systemDate carried in the
        // item. Prices are in fen.
        if (vo.getRemainTime() != null && vo.getSystemDate() != null && vo.getRemainTime().after(vo.getSystemDate())) {
            // The discount is stored in fen, so a discount of 9900 is passed as 99.0 to
            // formatMoneyNumber.
            holder.tvPrice.setText("￥" + StringUtils.formatMoneyNumber(vo.getDiscount() / 100.0));
            // Both branches set the text colours again because a recycled row keeps whatever
            // colour its previous item left.
            holder.tvPrice.setTextColor(activity.getResources().getColor(R.color.order_status_color3));

            // The remaining time is measured from the item's systemDate to its remainTime, not
            // from the device clock.
            holder.tvContent.setText("剩余" + DateUtil.getDistanceTime(vo.getSystemDate(), vo.getRemainTime()));
            holder.tvContent.setTextColor(activity.getResources().getColor(R.color.order_status_color3));

            holder.tvOriginalPrice.setText("￥" + StringUtils.formatMoneyNumber(vo.getPrice() / 100.0));
            holder.tvOriginalPrice.setTextColor(activity.getResources().getColor(R.color.graya5));
            // The strike-through stays on a recycled row. The regular-price branch hides this view
            // rather than clearing the flag.
            holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
            holder.tvOriginalPrice.setVisibility(View.VISIBLE);
        } else {
            holder.tvContent.setText(BaseUtil.isEmpty(expertName) ? vo.getExpertName() : expertName);
            holder.tvContent.setTextColor(activity.getResources().getColor(R.color.graya5));
            holder.tvPrice.setText("￥" + StringUtils.formatMoneyNumber(vo.getPrice() / 100.0));
            holder.tvPrice.setTextColor(activity.getResources().getColor(R.color.font_price_red));
            // The original price is shown only in the discount branch.
            holder.tvOriginalPrice.setVisibility(View.GONE);
        }
        holder.tvHospitalSum.setText(vo.getReadNum() + "人已学");

        // A new listener is set on every bind and replaces the one left by the row's previous
        // item. It captures the final vo, so a tap always opens this row's course.
        holder.llTrainCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expert courses open the buy screen as classType 5.
                Bundle bundle = new Bundle();
                bundle.putLong("courseId", vo.getId());
                bundle.putInt("classType", 5);
                TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views and is stored as the row view's tag.
     */
    class ViewHolder {
        RelativeLayout llTrainCourse;//课程
        ImageView ivSubjectThumb;
        TextView tvTitle, tvContent, tvClassHour, tvPrice, tvOriginalPrice, tvHospitalSum;
    }
}
