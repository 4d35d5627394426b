/*
 * Lists course search results from PublicCourseSerarchRespDTO items; each row shows a cover, the
 * course name, how many hospitals use it, a price and a publisher. A row switches between two
 * states. The discount state shows a bold promotion price, the normal price struck through and the
 * remaining time. The normal state shows a bold red price plus the avatar and name of the expert
 * or hospital, chosen by uploadType. The constructor copies items into the adapter's own list and
 * addData appends more. Tapping a row passes classId, version and uploadType to
 * EducationCourseLibDetailActivity.
 */
package com.evnotra.ynnb.education_course.adapter;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.SearchCoursePageActivity;
import com.evnotra.ynnb.education_course.activity.EducationCourseLibDetailActivity;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索会话框的公开课运营中心的课程内容Adapter
 */
public class SearchShareCourseAdapter extends BaseAdapter {

    private SearchCoursePageActivity activity;
    private List<PublicCourseSerarchRespDTO> data = new ArrayList<>();
    /**
     * Built once per adapter: the default video picture stands in while loading, for an empty URI
     * and on failure, and covers are cached on disk only.
     */
    private final DisplayImageOptions options;


    public SearchShareCourseAdapter(SearchCoursePageActivity activity,
                                    List<PublicCourseSerarchRespDTO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_video_img)
                .showImageForEmptyUri(R.drawable.default_video_img)
                .showImageOnFail(R.drawable.default_video_img)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Appends to the rows already held; null or empty input changes nothing.
     */
    public void addData(List<PublicCourseSerarchRespDTO> data) {
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PublicCourseSerarchRespDTO vo = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_explore_expert_course, null);
            holder.llExpertCourse = (LinearLayout) convertView.findViewById(R.id.ll_expert_course);
            holder.llNotShowDiscount = (LinearLayout) convertView.findViewById(R.id.ll_not_show_discount);
            holder.tvRemainTime = (TextView) convertView.findViewById(R.id.tv_remain_time);
            holder.ivExpertCourese = (ImageView) convertView.findViewById(R.id.iv_expert_courese);
            holder.tvExpertCoureName = (TextView) convertView.findViewById(R.id.tv_expert_coure_name);
            holder.riExpertHead = (RoundImageView) convertView.findViewById(R.id.ri_expert_head);
            holder.tvExpertName = (TextView) convertView.findViewById(R.id.tv_expert_name);
            holder.tvExpertPrice = (TextView) convertView.findViewById(R.id.tv_expert_price);
            holder.tvExpertWatchNumber = (TextView) convertView.findViewById(R.id.tv_expert_watch_number);
            holder.tvExpertPromotion = (TextView) convertView.findViewById(R.id.tv_expert_promotion);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvExpertCoureName.setText(vo.getName());
        // The count is followed by "家医院已使用", so 12 gives "12家医院已使用".
        holder.tvExpertWatchNumber.setText(vo.getCourseUseHospitalNum() + "家医院已使用");

        // The cover URI is GET_IMAGE_PREFIX plus bookImage.
        ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getBookImage(), holder.ivExpertCourese, options);

        //直降活动
        if (vo.isDiscount()) {
            // Both branches set all three visibilities, because a recycled row may come from an
            // item in the other state.
            holder.tvExpertPromotion.setVisibility(View.VISIBLE);
            holder.tvRemainTime.setVisibility(View.VISIBLE);
            holder.llNotShowDiscount.setVisibility(View.GONE);

            // setFlags replaces the whole flag set, so this also clears any strike-through that
            // recycling left on the view.
            holder.tvExpertPromotion.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            // Prices are divided by 100 before formatting, so a stored value of 9900 is shown as
            // the formatted 99.
            holder.tvExpertPromotion.setText("￥" + StringUtils.formatMoneyNumber(vo.getDiscountPrice() / 100));
            holder.tvExpertPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvExpertPrice.setTextColor(activity.getResources().getColor(R.color.c4_color));
            holder.tvExpertPrice.setText("￥" + StringUtils.formatMoneyNumber(vo.getPriceNormal() / 100));
            //距离活动结束时间
            holder.tvRemainTime.setText("剩余" + DateUtil.getDistanceTime(vo.getSystemDate(), vo.getStartingPriceEndDate()));
        } else {
            holder.tvExpertPromotion.setVisibility(View.GONE);
            holder.tvRemainTime.setVisibility(View.GONE);
            holder.llNotShowDiscount.setVisibility(View.VISIBLE);

            // Setting the flags to bold alone removes the strike-through that a discounted item
            // put on this recycled view, and the colour is reset from c4_color to red.
            holder.tvExpertPrice.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            holder.tvExpertPrice.setTextColor(activity.getResources().getColor(R.color.color_red));
            holder.tvExpertPrice.setText("¥" + StringUtils.formatMoneyNumber(vo.getPriceNormal() / 100));
            //1 是专家
            if (vo.getUploadType() == 1) {
                ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getCreateAvatarFileId(), holder.riExpertHead);
                holder.tvExpertName.setText(vo.getCreateName());
            } else {
                ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getHospitalAvatarFileId(), holder.riExpertHead);
                holder.tvExpertName.setText(vo.getHospitalName());
            }
        }
        // The listener goes on llExpertCourse, not the whole row, and is set again on each bind so
        // it captures this row's vo.
        holder.llExpertCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putLong("classId", vo.getClassId());
                bundle.putLong("version", vo.getVersion());
                bundle.putInt("uploadType", vo.getUploadType());
                TransitionUtil.startActivity(activity, EducationCourseLibDetailActivity.class, bundle);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag so a recycled row skips findViewById.
     */
    class ViewHolder {
        private LinearLayout llExpertCourse;
        public LinearLayout llNotShowDiscount;
        public TextView tvRemainTime;
        private ImageView ivExpertCourese;
        private TextView tvExpertCoureName;
        private RoundImageView riExpertHead;
        private TextView tvExpertName;
        private TextView tvExpertPrice;
        public TextView tvExpertPromotion;
        private TextView tvExpertWatchNumber;
    }
}
