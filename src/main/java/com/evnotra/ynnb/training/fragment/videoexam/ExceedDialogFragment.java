/*
 * Tells the user that the answer time ran out. Its single button closes the dialog and sends the
 * video back to the insert time of the previous question in the same paper, then resumes playback.
 * The question comes from the arguments set in newInstance.
 */
package com.evnotra.ynnb.training.fragment.videoexam;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.vo.VideoInsertTitleRespVO;

public class ExceedDialogFragment extends BaseVideoExamDialogFragment {

    public static final String TAG = "ExceedDialogFragment";

    private TextView tvKnow;

    @Override
    protected void initViews(Dialog dialog) {
        tvKnow = (TextView) dialog.findViewById(R.id.tv_know);
        // getPrevTitleRespVO returns an empty object when there is no earlier question, so the
        // seek then goes to that object's default insert time.
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();

                if (activity != null && activity.mVideoView != null) {
                    VideoInsertTitleRespVO prev = getPrevTitleRespVO(titleRespVO);
                    activity.mVideoView.seekTo((int) prev.getInsertTime());
                    activity.mVideoView.start();
                }
            }
        });
    }

    @Override
    protected void createDialog(Dialog dialog) {
        // Runs after initViews, but the click listener reads titleRespVO only when clicked, so it
        // sees the value set here.
        titleRespVO = (VideoInsertTitleRespVO) getArguments().getSerializable("titleRespVO");
    }

    @Override
    protected void setLayoutId() {
        layoutId = R.layout.fragment_video_exam_exceed;
    }

    public static ExceedDialogFragment newInstance(VideoInsertTitleRespVO titleRespVO) {
        ExceedDialogFragment f = new ExceedDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("titleRespVO", titleRespVO);
        f.setArguments(args);

        return f;
    }

    private VideoInsertTitleRespVO titleRespVO;
}
