/*
 * Fills each row of a list of exercise test attempts from the record list of one
 * NurseExerciseRecordRspDTO, drawing the result in a MyCircularRing with the answer time beneath.
 * The DTO's showScore flag sets the layout of every row. When it is 1, the ring shows the numeric
 * score and the second line shows a pass or fail label. Otherwise the ring shows the pass or fail
 * word and the second line shows coloured total, right and wrong counts. Pass is drawn in
 * main_bule and fail in exam_sheet_wrong.
 */
package com.evnotra.ynnb.training.elective.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.view.MyCircularRing;
import com.evnotra.ynnb.vo.NurseExerciseRecordRspDTO;
import com.evnotra.ynnb.vo.PaperRecordRspDTO;

public class TestRecordsAdapter extends BaseAdapter {

    private BaseActivity activity;
    private PaperRecordRspDTO vo;
    /**
     * Source of both the row count and each row's record. getCount calls size on its record list,
     * so the DTO must carry a list before the adapter is attached.
     */
    private NurseExerciseRecordRspDTO resultData;

    public TestRecordsAdapter(BaseActivity activity, NurseExerciseRecordRspDTO nurseExamRecordRespDTO) {
        this.activity = activity;
        this.resultData = nurseExamRecordRespDTO;
    }

    @Override
    public int getCount() {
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
        // Reassigned at the start of every getView call, so it holds the record of the row
        // currently being bound.
        vo = resultData.getRecordList().get(position);
        ViewHolder holder;
        // Rows are inflated once and then recycled. The ViewHolder stored with setTag saves
        // repeating the findViewById lookups when a recycled view comes back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.test_record_item, null);
            holder.tvRecordScore = (MyCircularRing) convertView.findViewById(R.id.tv_record_score);
            holder.tvRecordPass = (TextView) convertView.findViewById(R.id.tv_record_pass);
            holder.tvRecordTime = (TextView) convertView.findViewById(R.id.tv_record_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch sets the ring text, both colours and the second line, so a recycled row
        // never keeps the previous record's pass or fail look.
        if (resultData.getShowScore() == 1) {
            holder.tvRecordScore.setText(String.valueOf(vo.getScore()));
            if (vo.isPass()) {
                holder.tvRecordScore.setCircularRingColor(activity.getResources().getColor(R.color.main_bule));
                holder.tvRecordScore.setTextColor(activity.getResources().getColor(R.color.main_bule));
                holder.tvRecordPass.setText("测验合格");
            } else {
                holder.tvRecordScore.setCircularRingColor(activity.getResources().getColor
                        (R.color.exam_sheet_wrong));
                holder.tvRecordScore.setTextColor(activity.getResources().getColor
                        (R.color.exam_sheet_wrong));
                holder.tvRecordPass.setText("测验不合格");
            }
        } else {
            if (vo.isPass()) {
                holder.tvRecordScore.setCircularRingColor(activity.getResources().getColor(R.color.main_bule));
                holder.tvRecordScore.setTextColor(activity.getResources().getColor(R.color.main_bule));
                holder.tvRecordScore.setText("合格");
            } else {
                holder.tvRecordScore.setCircularRingColor(activity.getResources().getColor
                        (R.color.exam_sheet_wrong));
                holder.tvRecordScore.setTextColor(activity.getResources().getColor(R.color
                        .exam_sheet_wrong));
                holder.tvRecordScore.setText("不合格");
            }
            // The total is the sum of right and wrong answers; for example, 8 right and 2 wrong
            // gives 10.
            int totalNum = vo.getRightNum() + vo.getWrongNum();
            // Html.fromHtml colours the counts inline. &nbsp; keeps the gaps, which plain spaces
            // would collapse in HTML.
            holder.tvRecordPass.setText(Html.fromHtml("<font color=#333333>全部" + totalNum + "题" +
                    "&nbsp;&nbsp;正确</font><font color=#50ABF2>" + vo.getRightNum() +
                    "</font><font color=#333333>题&nbsp;&nbsp;错误</font><font color=#FF7B7B>" +
                    vo.getWrongNum() + "</font><font " +
                    "color=#333333>题</font>"));
        }
        // The answer time string is shown unchanged in both display modes.
        holder.tvRecordTime.setText(vo.getAnswerTime());

        return convertView;
    }

    /**
     * Holds the three child views of one inflated row; an instance lives in that row's tag.
     */
    private class ViewHolder {
        MyCircularRing tvRecordScore;
        TextView tvRecordPass;
        TextView tvRecordTime;
    }
}
