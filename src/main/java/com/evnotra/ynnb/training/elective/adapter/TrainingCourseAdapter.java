/*
 * Binds a list of home-page course summaries to rows showing a level icon, the course name, the
 * lecturer and a coloured type badge, and makes each row react to a tap. openFlag drives both the
 * badge and the tap. A value of 0 gives a green in-hospital badge and a toast on tap. Any other
 * value gives a blue public-course badge and opens TrainCourseLearnActivity with the course and
 * release ids. getCount and getView read the list held from the constructor directly.
 */
package com.evnotra.ynnb.training.elective.adapter;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.CourseForAppHomeListRespVO;

import java.util.ArrayList;
import java.util.List;

public class TrainingCourseAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * The constructor overwrites this empty default with the caller's list.
     */
    private List<CourseForAppHomeListRespVO> data = new ArrayList<CourseForAppHomeListRespVO>();
    /**
     * Shared by all rows but reassigned before use on each bind, so it only refers to the badge of
     * the row currently being bound.
     */
    private GradientDrawable gdTvSubType;

    public TrainingCourseAdapter(BaseActivity activity, List<CourseForAppHomeListRespVO> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CourseForAppHomeListRespVO vo = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_training_course, null);
            holder.ivTrainingCourse = (ImageView) convertView.findViewById(R.id.iv_training_course);
            holder.tvSubjectTitle = (TextView) convertView.findViewById(R.id.tv_subject_title);
            holder.tvKeynoteSpeaker = (TextView) convertView.findViewById(R.id.tv_keynote_speaker);
            holder.tvSubjectType = (TextView) convertView.findViewById(R.id.tv_subject_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only levels 1 and 2 set an image. For any other level the icon keeps whatever the
        // inflated layout or the recycled row already shows.
        if (vo.getLevel() == 1) {
            holder.ivTrainingCourse.setImageResource(R.drawable.subject_level_dept);
        } else if (vo.getLevel() == 2) {
            holder.ivTrainingCourse.setImageResource(R.drawable.subject_level_hspt);
        }

        holder.tvSubjectTitle.setText(vo.getCourseName());
        holder.tvKeynoteSpeaker.setText("主讲人：" + vo.getLecturerName());
        // mutate() gives this badge its own drawable state, so recolouring it does not change the
        // background of other views built from the same drawable resource.
        gdTvSubType = (GradientDrawable) holder.tvSubjectType.getBackground().mutate();
        if (vo.getOpenFlag() == 0) {
            gdTvSubType.setColor(activity.getResources().getColor(R.color.bg_subject_green));
            holder.tvSubjectType.setTextColor(activity.getResources().getColor(R.color
                    .subject_type_green));
            holder.tvSubjectType.setText("院内课程");
        } else {
            gdTvSubType.setColor(activity.getResources().getColor(R.color.bg_subject_blue));
            holder.tvSubjectType.setTextColor(activity.getResources().getColor
                    (R.color.subject_type_blue));
            holder.tvSubjectType.setText("公开课");
        }

        // A new listener is set on every bind because rows are recycled. It captures this row's
        // final vo, so a tap acts on the course currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vo.getOpenFlag() == 0) {
                    activity.showToast("此为院内课程，暂不开放！");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("courseId", vo.getCourseId());
                    bundle.putLong("releaseId", vo.getReleaseId());
                    // The joinLearnFlag value 100 is passed unchanged to the learning screen
                    // alongside the two ids.
                    bundle.putInt("joinLearnFlag", 100);
                    TransitionUtil.startActivity(activity, TrainCourseLearnActivity.class,
                            bundle);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the four child views of one row in that row's tag.
     */
    class ViewHolder {
        public ImageView ivTrainingCourse;
        public TextView tvSubjectTitle;
        public TextView tvKeynoteSpeaker;
        public TextView tvSubjectType;
    }
}
