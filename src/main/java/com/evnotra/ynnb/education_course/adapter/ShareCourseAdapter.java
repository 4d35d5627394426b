/*
 * Shows shared course resources in a list and hands all row binding to ShareCourseHolder. The list
 * is held by reference, and setCourseRespList swaps it and calls notifyDataSetChanged so the list
 * view redraws.
 */
package com.evnotra.ynnb.education_course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.viewholder.ShareCourseHolder;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;

import java.util.List;

/**
 * 公开课运营中心课程资源adapter
 */
public class ShareCourseAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<PublicCourseSerarchRespDTO> courseRespList;
    /**
     * Holds only the holder of the row bound most recently, since each getView call reassigns it.
     */
    private ShareCourseHolder shareCourseHolder;

    public ShareCourseAdapter(BaseActivity activity, List<PublicCourseSerarchRespDTO> courseRespList) {
        this.activity = activity;
        this.courseRespList = courseRespList;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so getView is never asked for a position.
        return BaseUtil.isEmpty(courseRespList) ? 0 : courseRespList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        PublicCourseSerarchRespDTO publicCourseListInfoDTO = courseRespList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.share_course_item, null);
            // Each inflated view gets one holder, kept in its tag so recycled views reuse it;
            // refreshUI then fills it for the current item.
            shareCourseHolder = new ShareCourseHolder(activity, convertView);
            convertView.setTag(shareCourseHolder);
        } else {
            shareCourseHolder = (ShareCourseHolder) convertView.getTag();
        }
        shareCourseHolder.refreshUI(publicCourseListInfoDTO);
        return convertView;
    }

    public void setCourseRespList(List<PublicCourseSerarchRespDTO> courseRespList) {
        this.courseRespList = courseRespList;
        notifyDataSetChanged();
    }

}
