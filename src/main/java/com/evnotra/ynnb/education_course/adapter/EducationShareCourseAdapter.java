/*
 * Adapter for courses a nurse has shared. Each row is inflated once from
 * education_course_share_item, wrapped in an EducationShareCourseHolder kept in the row's tag, and
 * refreshed with the DTO at its position. setCourseRespList swaps in a whole new list and redraws.
 */
package com.evnotra.ynnb.education_course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.viewholder.EducationShareCourseHolder;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;

import java.util.List;

/**
 * 分享的课程的adapter
 */
public class EducationShareCourseAdapter extends BaseAdapter {


    private BaseActivity activity;

    private List<PublicCourseSerarchRespDTO> courseRespList;//护士的分享的课程的情况

    /**
     * Holds the holder of the row bound most recently, and each getView call overwrites it.
     */
    private EducationShareCourseHolder shareCourseHolder;

    public EducationShareCourseAdapter(BaseActivity activity, List<PublicCourseSerarchRespDTO> courseRespList) {
        this.activity = activity;
        this.courseRespList = courseRespList;
    }

    @Override
    public int getCount() {
        // Reports no rows when BaseUtil.isEmpty judges the list empty, so an unset list draws
        // nothing.
        return BaseUtil.isEmpty(courseRespList) ? 0 : courseRespList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        final PublicCourseSerarchRespDTO publicCourseListInfoDTO = courseRespList.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.education_course_share_item, null);
            shareCourseHolder = new EducationShareCourseHolder(activity, convertView);
            convertView.setTag(shareCourseHolder);
        } else {
            shareCourseHolder = (EducationShareCourseHolder) convertView.getTag();
        }
        //刷新课程界面
        shareCourseHolder.refreshUI(publicCourseListInfoDTO);
        return convertView;
    }

    public void setCourseRespList(List<PublicCourseSerarchRespDTO> courseRespList) {
        this.courseRespList = courseRespList;
        // notifyDataSetChanged makes the list call getCount and getView again against the new
        // list.
        notifyDataSetChanged();
    }
}
