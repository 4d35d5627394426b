/*
 * Binds one list row per exam record of a nurse's results, showing a score ring, a pass or fail
 * label, the answer time and an arrow. getView reads the record at the given position from the
 * shared NurseExamRecordRespDTO. It inflates a row and caches its child views in a ViewHolder tag
 * only when no recycled view is passed in, then repaints every field so a reused row keeps nothing
 * from the record it showed before. Pass or fail sets the ring colour and text colour together,
 * and the publish result type, which is the same for every row, decides whether the arrow shows.
 */
package com.evnotra.ynnb.training.exam.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.view.MyCircularRing;
import com.evnotra.ynnb.vo.ExamRecordRespDTO;
import com.evnotra.ynnb.vo.NurseExamRecordRespDTO;

public class ExamRecordsAdapter extends BaseAdapter {

    private BaseActivity activity;
    private NurseExamRecordRespDTO resultData;
    /**
     * Holds the record being bound; it is overwritten at the start of each getView call, so it is
     * only meaningful during that call.
     */
    private ExamRecordRespDTO vo;

    public ExamRecordsAdapter(BaseActivity activity, NurseExamRecordRespDTO resultData) {
        this.activity = activity;
        this.resultData = resultData;
    }

    @Override
    public int getCount() {
        // Expects a non-null record list; an empty list gives zero rows.
        return resultData.getRecordList().size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Fetched before the recycle check because both branches below end with the same holder
        // being filled from this record.
        vo = resultData.getRecordList().get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.exam_record_item, null);
            holder.tvRecordScore = (MyCircularRing) convertView.findViewById(R.id.tv_record_score);
            holder.tvRecordPass = (TextView) convertView.findViewById(R.id.tv_record_pass);
            holder.tvRecordTime = (TextView) convertView.findViewById(R.id.tv_record_time);
            holder.ivRightArrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The score is turned into a string and run through the HTML parser before display, so a
        // score of 85 shows as plain text "85".
        holder.tvRecordScore.setText(Html.fromHtml(vo.getScore() + ""));
        if (vo.isPass()) {
            holder.tvRecordScore.setCircularRingColor(activity.getResources().getColor(R.color.main_bule));
            holder.tvRecordScore.setTextColor(activity.getResources().getColor(R.color.main_bule));
            holder.tvRecordPass.setText("考试合格");
        } else {
            holder.tvRecordScore.setCircularRingColor(activity.getResources().getColor(R.color.exam_sheet_wrong));
            holder.tvRecordScore.setTextColor(activity.getResources().getColor(R.color.exam_sheet_wrong));
            holder.tvRecordPass.setText("考试不合格");
        }

        holder.tvRecordTime.setText(vo.getAnswerTime());
        // 0 查看答案 1 不允许查看答案
        if (resultData.getPublishResultType() == 1) {
            // INVISIBLE rather than GONE keeps the arrow's space, so rows stay aligned whether or
            // not answers may be viewed.
            holder.ivRightArrow.setVisibility(View.INVISIBLE);
        } else {
            holder.ivRightArrow.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        MyCircularRing tvRecordScore;
        TextView tvRecordPass;
        TextView tvRecordTime;
        ImageView ivRightArrow;
    }
}
