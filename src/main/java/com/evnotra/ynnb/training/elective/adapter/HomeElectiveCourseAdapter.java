/*
 * Supplies the rows of an elective course list. Each row shows a thumbnail, title, introduction,
 * lecturer, learner count and a joined marker. The adapter keeps its own list, which the
 * constructor fills and addData extends, and getView reads that list by position through getItem.
 * A recycled row reuses the ViewHolder stored as its tag. Tapping a row opens the course learning
 * screen for a result.
 */
package com.evnotra.ynnb.training.elective.adapter;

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
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ElectiveCouserRespVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeElectiveCourseAdapter extends BaseAdapter {

    /**
     * Hosting activity, used both to inflate rows and as the caller of startActivityForResult, so
     * that activity receives the result for request code 102.
     */
    private BaseActivity activity;

    /**
     * The adapter owns this list. The constructor and addData append into it instead of keeping
     * the caller's list, so later changes to the caller's list never reach this adapter.
     */
    private List<ElectiveCouserRespVO> data = new ArrayList<>();

    /**
     * When BaseUtil.isEmpty reports the input empty, nothing is copied and the adapter starts with
     * zero rows.
     */
    public HomeElectiveCourseAdapter(BaseActivity activity, List<ElectiveCouserRespVO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
    }

    /**
     * Appends after the existing items but does not call notifyDataSetChanged, so the caller must
     * do that before the new rows appear.
     */
    public void addData(List<ElectiveCouserRespVO> data) {
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ElectiveCouserRespVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ElectiveCouserRespVO vo = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_elective_subject_type2, null);
            holder.ivElectiveSubjectThumb = (ImageView) convertView.findViewById(R.id.iv_elective_subject_thumb);
            holder.tvSubjectTitle = (TextView) convertView.findViewById(R.id.tv_subject_title);
            holder.tvSubjectContent = (TextView) convertView.findViewById(R.id.tv_subject_content);
            holder.tvElectiveKeynoteSpeaker = (TextView) convertView.findViewById(R.id.tv_elective_keynote_speaker);
            holder.tvLearnNumber = (TextView) convertView.findViewById(R.id.tv_learn_number);
            holder.tvAddLearnFlag = (TextView) convertView.findViewById(R.id.tv_add_learn_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Levels 1 and 2 pick a default thumbnail drawable. A cover loaded below replaces it.
        if (vo.getLevel() == 1) { // 科级
            holder.ivElectiveSubjectThumb.setImageResource(R.drawable.subject_level_dept);
        } else if (vo.getLevel() == 2) { //  院级
            holder.ivElectiveSubjectThumb.setImageResource(R.drawable.subject_level_hspt);
        }
        // Only covers starting with "http" are handed to ImageLoader, which loads over the level
        // drawable. Both "http…" and "https…" match this prefix.
        if (!BaseUtil.isEmpty(vo.getCover()) && vo.getCover().startsWith("http")) {
            ImageLoader.getInstance().displayImage(vo.getCover(), holder.ivElectiveSubjectThumb);
        }
        holder.tvSubjectTitle.setText(vo.getCourseName());
        // The speaker line is shown only when someone has learned the course; with zero learners
        // it is cleared, so a recycled row keeps no earlier speaker.
        if (vo.getLearnNum() > 0) {
            holder.tvLearnNumber.setVisibility(View.VISIBLE);
            holder.tvElectiveKeynoteSpeaker.setText("主讲人：" + vo.getLecturerName());
        } else {
            holder.tvLearnNumber.setVisibility(View.GONE);
            holder.tvElectiveKeynoteSpeaker.setText("");
        }
        // The count text is set even when the view is hidden, so it is already correct once a
        // later bind shows it.
        holder.tvLearnNumber.setText(vo.getLearnNum() + "人已学习");
        // Joined courses give the introduction one line and show the joined marker. Other courses
        // hide the marker and give the introduction two lines.
        if (vo.getJoinLearnFlag() == 1) { // 加入了学习
            holder.tvSubjectContent.setLines(1);
            holder.tvSubjectContent.setText(vo.getIntroduction());
            holder.tvAddLearnFlag.setVisibility(View.VISIBLE);
        } else { // 未加入学习
            holder.tvSubjectContent.setLines(2);
            holder.tvSubjectContent.setText(vo.getIntroduction());
            holder.tvAddLearnFlag.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so a recycled row opens the course it currently
        // shows, not the one it was first inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("courseId", vo.getCourseId());
                bundle.putLong("releaseId", vo.getReleaseId());
                bundle.putInt("joinLearnFlag", vo.getJoinLearnFlag());
                // The train type marks the launch as elective, and joinLearnFlag tells the
                // learning screen whether the user has already joined.
                bundle.putInt("trainType", TrainCourseLearnActivity.Companion.getTRAIN_TYPE_ELECTIVE());
                // Request code 102 lets the activity's onActivityResult recognise the return from
                // this screen.
                TransitionUtil.startActivityForResult(activity, TrainCourseLearnActivity.class, bundle, 102);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        ImageView ivElectiveSubjectThumb;
        TextView tvSubjectTitle;
        TextView tvSubjectContent;
        TextView tvElectiveKeynoteSpeaker;
        TextView tvLearnNumber;
        TextView tvAddLearnFlag;

    }

}
