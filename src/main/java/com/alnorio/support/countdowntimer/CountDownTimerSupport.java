package com.alnorio.support.countdowntimer;

import android.os.CountDownTimer;

/**
 * Countdown that can be paused and resumed: start() counts down millisInFuture in steps of
 * countDownInterval, pause() keeps the time left and resume() goes on from it, stop() cancels,
 * reset() cancels and restores the full time so that start() begins anew.
 */
public class CountDownTimerSupport {

    private CountDownTimer mTimer;
    private long mMillisInFuture;
    private long mCountDownInterval;
    private long mMillisUntilFinished;
    private OnCountDownTimerListener mOnCountDownTimerListener;
    private boolean mRunning = false;

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountDownInterval = countDownInterval;
        mMillisUntilFinished = millisInFuture;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        mOnCountDownTimerListener = listener;
    }

    /**
     * Sets the full time; takes effect from the next start() (the time left is reset to it).
     */
    public void setMillisInFuture(long millisInFuture) {
        mMillisInFuture = millisInFuture;
        mMillisUntilFinished = millisInFuture;
    }

    public void setCountDownInterval(long countDownInterval) {
        mCountDownInterval = countDownInterval;
    }

    /**
     * Starts counting down the time left (the full time after construction, reset() or the end);
     * a running countdown is restarted from that time.
     */
    public void start() {
        // Cancels any running timer first, so an old one can't keep ticking and overwrite the time
        // left.
        cancelTimer();
        // The time left is 0 after stop() or the end, so start() then counts the full time again.
        // For example, with 10000 ms full time, stop() then start() counts from 10000.
        if (mMillisUntilFinished <= 0) {
            mMillisUntilFinished = mMillisInFuture;
        }
        mTimer = createTimer(mMillisUntilFinished);
        mRunning = true;
        mTimer.start();
    }

    /**
     * Stops counting and keeps the time left for resume().
     */
    public void pause() {
        if (mRunning) {
            cancelTimer();
            mRunning = false;
        }
    }

    /**
     * Goes on from the time left at pause(); does nothing while running.
     */
    public void resume() {
        // After stop() the time left is 0, so only start() can run the countdown again.
        if (!mRunning && mMillisUntilFinished > 0) {
            mTimer = createTimer(mMillisUntilFinished);
            mRunning = true;
            mTimer.start();
        }
    }

    /**
     * Cancels the countdown; onFinish is not called.
     */
    public void stop() {
        cancelTimer();
        mRunning = false;
        mMillisUntilFinished = 0;
    }

    /**
     * Cancels the countdown and restores the full time.
     */
    public void reset() {
        cancelTimer();
        mRunning = false;
        mMillisUntilFinished = mMillisInFuture;
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private CountDownTimer createTimer(long millisInFuture) {
        return new CountDownTimer(millisInFuture, mCountDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Keeps the last tick for pause(), so the resume point is only as fine as the
                // interval. With a 1000 ms interval, a pause 500 ms after the 7000 tick resumes
                // from 7000.
                mMillisUntilFinished = millisUntilFinished;
                if (mOnCountDownTimerListener != null) {
                    mOnCountDownTimerListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                mMillisUntilFinished = 0;
                mRunning = false;
                // The finished timer is dropped, so a later cancelTimer() has nothing to cancel.
                mTimer = null;
                if (mOnCountDownTimerListener != null) {
                    mOnCountDownTimerListener.onFinish();
                }
            }
        };
    }
}
