/*
 * Shows a countdown to a target time by posting message 0 to a main-thread Handler, which renders
 * the remaining time as coloured HTML and then schedules itself again. setTimes stores the
 * remaining milliseconds in Time and starts the loop. Type 1 shows hours:minutes:seconds and ticks
 * every second; any other type shows days, hours and minutes and ticks every minute. stop clears
 * run, so the next tick hides the view instead of rescheduling.
 */
package com.evnotra.ynnb.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimeTextView extends TextView {

    /**
     * Checked on each tick; once it is false, the loop ends by hiding the view.
     */
    private boolean run = true;
    /**
     * Milliseconds still remaining, reduced by each tick's own step.
     */
    private long Time;
    private int timeType;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                if (run) {
                    // Example: Time = 90,061,000 ms gives day 01, hou 25 - 24 = 01, min 1501 -
                    // 1500 = 01 and sec 90061 - 90000 - 60 = 01; each field is the remainder below
                    // the next larger unit.
                    if (Time > 0) {
                        String day = String
                                .format("%02d", Time / (1000 * 60 * 60 * 24));
                        String hou = String
                                .format("%02d",
                                        ((Time / (1000 * 60 * 60))
                                                - (Time / (1000 * 60 * 60 * 24)) * 24));
                        String min = String
                                .format("%02d",
                                        (Time / (1000 * 60))
                                                - (Time / (1000 * 60 * 60))
                                                * 60);
                        String sec = String
                                .format("%02d",
                                        (Time / (1000))
                                                - (Time / (1000 * 60 * 60))
                                                * 60
                                                * 60
                                                - (((Time / (1000 * 60)) - (Time / (1000 * 60 * 60)) * 60) * 60));
                        // Type 1 leaves out days, so hours run from 00 to 23 and whole days are
                        // not shown.
                        if (timeType == 1) {
                            TimeTextView.this
                                    .setText(Html
                                            .fromHtml("<font color=#5DA7E8>"
                                                    + hou
                                                    + ":"
                                                    + min
                                                    + ":"
                                                    + sec
                                                    + "</font>"
                                                    + "<font color=#A5A5A5>  后开始</font>"
                                            ));
                            // The step matches the one-second delay, so each tick removes one
                            // second.
                            Time = Time - 1000;
                            handler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            TimeTextView.this
                                    .setText(Html
                                            .fromHtml("<font color=#5DA7E8>"
                                                    + day
                                                    + "</font>"
                                                    + "<font color=#A5A5A5>天</font>"
                                                    + "<font color=#5DA7E8>"
                                                    + hou
                                                    + "</font>"
                                                    + "<font color=#A5A5A5>小时</font>"
                                                    + "<font color=#5DA7E8>"
                                                    + min
                                                    + "</font>"
                                                    + "<font color=#A5A5A5>分结束"
                                                    + "</font>"
                                    ));
                            Time = Time - (1000 * 60);
                            handler.sendEmptyMessageDelayed(0, (1000 * 60));
                        }
                    } else {
                        // Reached when Time falls to zero or below during the loop; no further
                        // message is posted, so this text stays.
                        TimeTextView.this.setText("时间到，可以开始考试了");
                    }
                }else {
                    TimeTextView.this.setVisibility(GONE);
                }
                break;
            }
        }

    };

    /**
     * 传入目标时间的毫秒数
     * 
     * @param mT
     */
    @SuppressLint("NewApi")
    public void setTimes(long mT, int timetype) {

        // Time is measured against the device clock at this call, so mT must be an absolute
        // epoch-millisecond time.
        long t2 = System.currentTimeMillis();
        this.timeType = timetype;
        Time = mT - t2;
        if (Time > 0) {
            // Drops any pending tick so that repeated calls do not run two loops at once.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        } else {
            // A target that has already passed hides the view at once, without starting the loop.
            TimeTextView.this.setVisibility(GONE);
        }
    }
    
    public void stop(){
    	this.run = false;
    }
}
