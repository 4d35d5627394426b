package com.alnorio.support.countdowntimer;

/**
 * Callbacks of a CountDownTimerSupport, on the thread that started it.
 */
public interface OnCountDownTimerListener {

    /**
     * Called every countDownInterval with the time left.
     */
    void onTick(long millisUntilFinished);

    /**
     * Called once when the time is up (not after stop()).
     */
    void onFinish();
}
