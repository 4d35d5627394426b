/*
 * Shows a short success dialog after a correct answer. It counts down three seconds, plays the
 * success sound once loading completes, and then closes itself and resumes the video from where it
 * stopped. onDismiss cancels the timer so a dialog closed early does not resume the video again.
 */
package com.evnotra.ynnb.training.fragment.videoexam;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.evnotra.ynnb.R;

public class PassDialogFragment extends BaseVideoExamDialogFragment {

    public static final String TAG = "PassDialogFragment";

    private TextView tvSecondsAlert;

    @Override
    protected void initViews(Dialog dialog) {
        tvSecondsAlert = (TextView) dialog.findViewById(R.id.tv_seconds_alert);
    }

    private CountDownTimer countDownTimer;

    /**
     * Each call creates a new pool, replacing any earlier one. Playback waits for the
     * load-complete callback, because play on a sample that is not yet loaded does nothing.
     */
    @SuppressLint("NewApi")
    private void playSound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }

        soundId = soundPool.load(activity, R.raw.answer_true, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(soundId, 0.8f, 0.8f, 0, 0, 1);
            }
        });
    }

    @Override
    protected void createDialog(Dialog dialog) {
        // Three seconds in total with one-second ticks; a tick shows the whole seconds left
        // followed by a fixed suffix.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvSecondsAlert != null) {
                    tvSecondsAlert.setText(millisUntilFinished / 1000 + "秒后消失");
                }
            }

            @Override
            public void onFinish() {
                // The last tick usually arrives before zero, so onFinish writes the zero text
                // explicitly.
                if (tvSecondsAlert != null) {
                    tvSecondsAlert.setText("0秒后消失");
                }

                dismissAllowingStateLoss();

                // Playback resumes without seeking, continuing from the position where the
                // question interrupted it.
                if (activity != null && activity.mVideoView != null) {
                    activity.mVideoView.start();
                }
            }
        };

        countDownTimer.start();

        playSound();
    }

    @Override
    protected void setLayoutId() {
        layoutId = R.layout.fragment_video_exam_pass;
    }

    public static PassDialogFragment newInstance() {
        PassDialogFragment f = new PassDialogFragment();
        Bundle args = new Bundle();
        // The arguments are empty because this dialog needs no input.
        f.setArguments(args);

        return f;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
