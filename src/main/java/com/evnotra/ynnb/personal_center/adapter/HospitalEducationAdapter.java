/*
 * Shows the user's collected hospital-education courses in MyCollectionActivity, with a
 * multi-select edit mode for removing them. Each row shows the course name, publisher, view count
 * and cover image; outside edit mode a tap opens the course in HospitalCourseDetailActivity,
 * inside it a tap toggles the item's checked flag. Edit mode is stored on each item's inEdit flag,
 * set in bulk by changeAllEditStatus or per item in getView while the fragment reports edit mode.
 * getDeleteMsgId joins the ids of the checked items into one comma-separated string.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.HospitalCourseDetailActivity;
import com.evnotra.ynnb.personal_center.activity.MyCollectionActivity;
import com.evnotra.ynnb.personal_center.fragment.MyCollectBaseFragment;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.google.common.base.Joiner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏模块：教育-医院教育
 */
public class HospitalEducationAdapter extends BaseAdapter {
    private MyCollectionActivity activity;
    private List<PublicCourseSerarchRespDTO> data = new ArrayList<>();// 列表数据
    /**
     * Its isInEdit state drives getView: while it is true, every item bound is switched to edit
     * mode.
     */
    private MyCollectBaseFragment fragment;

    public HospitalEducationAdapter(MyCollectionActivity activity, MyCollectBaseFragment fragment, List<PublicCourseSerarchRespDTO> data) {
        this.activity = activity;
        this.data = data;
        this.fragment = fragment;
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
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        final PublicCourseSerarchRespDTO vo = data.get(i);

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_collect_hspt_edu, null);
            holder.rlCourse = (RelativeLayout) view.findViewById(R.id.rl_course);
            holder.ivCourse = (ImageView) view.findViewById(R.id.iv_course);
            holder.tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
            holder.tvPublisherName = (TextView) view.findViewById(R.id.tv_publisher_name);
            holder.ivPublisherIcon = (ImageView) view.findViewById(R.id.iv_publisher_icon);
            holder.tvSeeSum = (TextView) view.findViewById(R.id.tv_see_number);
            holder.ivCollectCheckbox = (ImageView) view.findViewById(R.id.iv_collect_checkbox);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvCourseName.setText(vo.getName());
        // An uploadType of 1 shows the creator's name with the people icon; every other value
        // shows the hospital name with the hospital icon.
        if (vo.getUploadType() == 1) {
            holder.tvPublisherName.setText(vo.getCreateName());
            holder.ivPublisherIcon.setBackgroundResource(R.drawable.icon_people);
        } else {
            holder.tvPublisherName.setText(vo.getHospitalName());
            holder.ivPublisherIcon.setBackgroundResource(R.drawable.icon_hospital);
        }
        // Only the view count is shown; for example 85 views give "浏览量85".
        holder.tvSeeSum.setText("浏览量" + vo.getNurseReadNum());
        // The stored image path is appended to the fixed prefix to form the address the image
        // loader fetches.
        ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getBookImage(), holder.ivCourse);
        // While the fragment is in edit mode every bound item not yet flagged is flagged for editing
        // and a refresh is requested from inside getView, which makes the list bind again once.
        if (fragment.isInEdit() && !vo.isInEdit()) { // 进入编辑模式
            vo.setInEdit(true);
            notifyDataSetChanged();
        }

        // Rows are recycled, so the click listener is set on every bind; otherwise a row could
        // keep the action of the item it showed before.
        if (vo.isInEdit()) {
            holder.ivCollectCheckbox.setVisibility(View.VISIBLE);
            holder.rlCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vo.isChecked()) {
                        vo.setChecked(false);
                    } else {
                        vo.setChecked(true);
                    }
                    notifyDataSetChanged();
                }
            });

            if (vo.isChecked()) {
                holder.ivCollectCheckbox.setBackgroundResource(R.drawable.circle_check_icon2);
            } else {
                // Any bound unchecked item resets the activity's select-all button to its empty
                // icon and "  全选" text, so the button stops showing everything as selected as soon
                // as such a row is drawn.
                holder.ivCollectCheckbox.setBackgroundResource(R.drawable.circle_check_icon1);

                Drawable leftImage = activity.getResources().getDrawable(R.drawable.circle_check_icon1);
                leftImage.setBounds(0, 0, leftImage.getMinimumWidth(), leftImage.getMinimumHeight());
                activity.getBtnCheck().setCompoundDrawablesWithIntrinsicBounds(leftImage, null, null, null);
                activity.getBtnCheck().setText("  全选");
            }
        } else {
            holder.ivCollectCheckbox.setVisibility(View.GONE);
            holder.rlCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The class id is passed as a string, unlike the numeric id the course-library
                    // list sends.
                    bundle.putString("id", String.valueOf(vo.getClassId()));
                    bundle.putString("title", vo.getName());
                    // The page address is the class URL followed by the class id, a slash and the
                    // current user id; for class id 7 and user id 42 the URL gains "7/42".
                    bundle.putString("webUrl", vo.getClassUrl() + vo.getClassId() + "/" + CacheUtil.getUserId());
                    bundle.putString("fromCollect", "1");
                    TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
                }
            });
        }

        return view;
    }

    /**
     * Caches the row's views on the row through setTag so a recycled row skips findViewById.
     */
    class ViewHolder {
        RelativeLayout rlCourse;
        ImageView ivCourse;
        TextView tvCourseName;
        TextView tvPublisherName;
        ImageView ivPublisherIcon;
        TextView tvSeeSum;
        ImageView ivCollectCheckbox;
    }


    /**
     * 改变列表版式
     */
    public void changeAllEditStatus(boolean isInEdit) {
        // Leaving edit mode also clears every checked flag, so entering it again starts with
        // nothing selected; the list is refreshed even when there is no data.
        if (!BaseUtil.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setInEdit(isInEdit);
                if (!isInEdit) {
                    changeAllCheckStatus(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 改变所有列表显示状态
     */
    public void changeAllCheckStatus(boolean isCheck) {
        // Sets every item's checked flag to the same value, which is how select-all and clear-all
        // are applied, then redraws.
        if (!BaseUtil.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setChecked(isCheck);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取已选中的id,用“,”分隔
     */
    public String getDeleteMsgId() {
        // Example: checked items with ids 12 and 40 give "12,40"; with nothing checked the result
        // is an empty string. Each id passes through Long.valueOf first.
        StringBuilder strBuilder = new StringBuilder();
        List<Long> idList = new ArrayList<>();
        for (PublicCourseSerarchRespDTO vo : data) {
            if (vo.isChecked()) {
                idList.add(Long.valueOf(vo.getId()));
            }
        }
        //使用com.google.common.base.Joiner
        return Joiner.on(",").appendTo(strBuilder, idList).toString();
    }
}
