/*
 * Shows one multiple-choice question that interrupts the video, with a countdown taken from the
 * arguments. Submitting a matching answer caches the current paper, opens PassDialogFragment and
 * closes this dialog. A wrong answer shows an alert, shakes it and plays a failure sound. When the
 * countdown ends, ExceedDialogFragment takes over. Back closes the dialog and seeks the video to
 * the previous question's insert time through getPrevTitleRespVO. onDismiss cancels the timer so a
 * closed dialog never opens ExceedDialogFragment.
 */
package com.evnotra.ynnb.training.fragment.videoexam;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.training.adapter.VideoExamChoicesAdapter;
import com.evnotra.ynnb.ui.view.NoScrollListView;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.vo.CouserDetailRespVO;
import com.evnotra.ynnb.vo.VideoInsertTitleRespVO;

public class DoDialogFragment extends BaseVideoExamDialogFragment implements View.OnClickListener {

    public static final String TAG = "DoDialogFragment";

    private View headerView;
    private TextView tvQuestionNo;
    private TextView tvQuestionType;
    private TextView tvQuestionContent;
    private TextView tvSecondsAlert;
    private NoScrollListView lvChoices;
    private TextView tvIncorrectAlert;
    private TextView tvSubmit;
    private TextView tvBack;

    @Override
    protected void initViews(Dialog dialog) {
        // The question header is inflated separately and later added as the list's header view, so
        // it scrolls together with the choices.
        headerView = activity.getLayoutInflater().inflate(R.layout.fragment_video_do_header, null);
        tvQuestionNo = (TextView) headerView.findViewById(R.id.tv_question_no);
        tvQuestionType = (TextView) headerView.findViewById(R.id.tv_question_type);
        tvQuestionContent = (TextView) headerView.findViewById(R.id.tv_question_content);

        tvSecondsAlert = (TextView) dialog.findViewById(R.id.tv_seconds_alert);
        lvChoices = (NoScrollListView) dialog.findViewById(R.id.lv_choices);
        tvIncorrectAlert = (TextView) dialog.findViewById(R.id.tv_incorrect_alert);
        tvSubmit = (TextView) dialog.findViewById(R.id.tv_submit);
        tvBack = (TextView) dialog.findViewById(R.id.tv_back);

        tvSubmit.setOnClickListener(this);
        tvBack.setOnClickListener(this);

        // The incorrect-answer alert starts hidden and appears only after a wrong submission.
        tvIncorrectAlert.setVisibility(View.GONE);
    }

    private CountDownTimer countDownTimer;
    private VideoExamChoicesAdapter choicesAdapter;
    @Override
    protected void createDialog(Dialog dialog) {
        initFalseSound();

        // Without an answerTimeLimit argument the countdown lasts 60 seconds.
        long seconds = getArguments().getLong("answerTimeLimit", 60L);
        titleRespVO = (VideoInsertTitleRespVO) getArguments().getSerializable("titleRespVO");

        tvQuestionNo.setText(String.valueOf(titleRespVO.getExerciseNo()) + ". ");
        // Exercise types 1, 2 and 3 map to array indexes 0, 1 and 2; any other value throws
        // ArrayIndexOutOfBoundsException.
        tvQuestionType.setText(questionTypes[titleRespVO.getExerciseType() - 1]);
        tvQuestionContent.setText(titleRespVO.getExerciseName());

        // The header is added only when the adapter is first created, so a repeated createDialog
        // only swaps the question into the adapter and refreshes it instead of adding a second
        // header.
        if (choicesAdapter == null) {
            choicesAdapter = new VideoExamChoicesAdapter(activity, titleRespVO);
            lvChoices.addHeaderView(headerView);
            lvChoices.setAdapter(choicesAdapter);
        } else {
            choicesAdapter.setTitleRespVO(titleRespVO);
            choicesAdapter.notifyDataSetChanged();
        }

        // The timer runs for seconds × 1000 ms and ticks each second; the tick shows the whole
        // seconds left, so 59999 ms remaining shows "59S".
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvSecondsAlert != null) {
                    tvSecondsAlert.setText(millisUntilFinished / 1000 + "S");
                }
            }

            @Override
            public void onFinish() {
                ExceedDialogFragment exceedDialogFragment = ExceedDialogFragment.newInstance(titleRespVO);
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                ft.add(exceedDialogFragment, ExceedDialogFragment.TAG);
                // commitAllowingStateLoss lets the hand-off happen even after the activity has
                // saved its state, which is possible because the timer fires asynchronously.
                ft.commitAllowingStateLoss();

                dismissAllowingStateLoss();
            }
        };

        countDownTimer.start();
    }

    @SuppressLint("NewApi")
    private void initFalseSound() {
        // The pool and sample are created only once and are reused when createDialog runs again.
        if (soundPool == null) {
            // SoundPool.Builder requires API 21; older devices use the constructor with up to 5
            // streams on the music stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder().build();
            } else {
                soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            }
        }

        if (soundId <= 0) {
            soundId = soundPool.load(activity, R.raw.answer_false, 1);
        }

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });
    }

    @Override
    protected void setLayoutId() {
        layoutId = R.layout.fragment_video_exam_do;
    }

    /**
     * The arguments carry the time limit and question so the fragment can rebuild them after being
     * recreated.
     */
    public static DoDialogFragment newInstance(long answerTimeLimit, VideoInsertTitleRespVO titleRespVO) {
        DoDialogFragment f = new DoDialogFragment();
        Bundle args = new Bundle();
        args.putLong("answerTimeLimit", answerTimeLimit);
        args.putSerializable("titleRespVO", titleRespVO);
        f.setArguments(args);

        return f;
    }

    /**
     * Labels indexed by exercise type minus one.
     */
    private String[] questionTypes = new String[]{"单选", "多选", "判断"};

    private VideoInsertTitleRespVO titleRespVO;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (titleRespVO == null) break;

                // TextUtils.equals treats two null answers as equal, so a question with no stored
                // answer and no chosen answer counts as correct.
                if (TextUtils.equals(titleRespVO.getExerciseAnswer(), titleRespVO.getNurseAnswer())) {
                    // The course entry comes from the activity's current board file index, not
                    // from the question's resource id.
                    CouserDetailRespVO couserDetailRespVO = activity.getAppVO().getCouserDetailRespDTOList().get(activity.getCurrentBoardFile());
                    CacheUtil.saveVideoExamPaper(activity, couserDetailRespVO.getVideoInsertPaperRespVO(), activity.getAppVO().getReleaseId());

                    tvIncorrectAlert.setVisibility(View.GONE);
                    tvBack.setVisibility(View.GONE);

                    PassDialogFragment passDialogFragment = PassDialogFragment.newInstance();
                    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                    ft.add(passDialogFragment, PassDialogFragment.TAG);
                    ft.commitAllowingStateLoss();
                    dismissAllowingStateLoss();
                } else {
                    tvIncorrectAlert.setVisibility(View.VISIBLE);
                    tvBack.setVisibility(View.VISIBLE);

                    Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                    tvIncorrectAlert.startAnimation(shake);

                    // Plays at 0.8 volume on both channels with priority 0, no loop and normal
                    // rate; if the sample has not finished loading, nothing is heard.
                    soundPool.play(soundId, 0.8f, 0.8f, 0, 0, 1);
                }
                break;
            case R.id.tv_back:
                dismissAllowingStateLoss();

                if (activity != null && activity.mVideoView != null) {
                    VideoInsertTitleRespVO prev = getPrevTitleRespVO(titleRespVO);
                    // When no previous question exists, prev is an empty object and its insert
                    // time is whatever VideoInsertTitleRespVO holds by default.
                    activity.mVideoView.seekTo((int) prev.getInsertTime());
                    activity.mVideoView.start();
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Cancelling here stops onFinish from opening ExceedDialogFragment after the dialog has
        // already closed by pass or back.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
