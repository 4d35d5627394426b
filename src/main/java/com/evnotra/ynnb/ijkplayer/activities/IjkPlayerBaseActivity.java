/*
 * Base activity for screens that play one video in an IjkVideoView, with hooks subclasses override
 * for setup, completion, seek, info events, position ticks and a play-time limit. setUpVideoPlayer
 * binds views lazily and starts a new path, or only resumes when the path is unchanged. While
 * resumed, a handler ticks about once a second to update a buffering prompt, report the position
 * and enforce the limitTime extra. onPause stops the ticks, and onDestroy releases the player and
 * clears the handler.
 */
package com.evnotra.ynnb.ijkplayer.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ijkplayer.widget.media.AndroidMediaController;
import com.evnotra.ynnb.ijkplayer.widget.media.IjkVideoView;
import com.evnotra.ynnb.utils.BaseUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class IjkPlayerBaseActivity extends BaseActivity {

    public IjkVideoView mVideoView;
    public AndroidMediaController mMediaController;
    public TableLayout mHudView;
    private LinearLayout bufferingPrompt;
    private String mVideoPath = "";

    /**
     * Long.MAX_VALUE means no limit; it is compared with the current position in milliseconds.
     */
    private long limitTime = Long.MAX_VALUE;
    /**
     * Recent positions sampled once per tick; showBufferPrompt compares the newest with one about
     * three ticks older.
     */
    private ConcurrentLinkedQueue<Integer> mPlayTimeQueue = new ConcurrentLinkedQueue<>();
    private Handler handler;

    IMediaPlayer.OnCompletionListener onCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // 播放完毕！！
            onComplete();
        }
    };

    IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            onSeekCompletes();
        }
    };

    IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
            LogUtils.i("media info i: " + i);
            LogUtils.i("media info i1: " + i1);
            LogUtils.i("media info duration: " + iMediaPlayer.getDuration());
            onInfoReach(iMediaPlayer, i, i1);
            return false;
        }
    };

    public void setUpVideoPlayer(String videoPath, int seekTime) {
        onSetUp();

        // The launching intent must carry extras, because getExtras() returns null otherwise; a
        // missing limitTime keeps playback unlimited.
        limitTime = getIntent().getExtras().getLong("limitTime", Long.MAX_VALUE);
        if (!BaseUtil.isEmpty(videoPath) && !videoPath.equals(mVideoPath)) {
            // reset mPlayTimeQueue and play
            mPlayTimeQueue.clear();
            mVideoPath = videoPath;
            // Views and controller are looked up once and reused for later paths; listeners, HUD
            // and path are attached again each time.
            if (mVideoView == null) {
                mVideoView = (IjkVideoView) findViewById(R.id.video_view);
                bufferingPrompt = (LinearLayout) findViewById(R.id.buffering_prompt);
            }
            bufferingPrompt.setVisibility(View.VISIBLE);
            if (mHudView == null)
                mHudView = (TableLayout) findViewById(R.id.hud_view);
            if (mMediaController == null)
                mMediaController = new AndroidMediaController(this, false);
            mVideoView.setMediaController(mMediaController);
            mVideoView.setOnCompletionListener(onCompletionListener);
            mVideoView.setOnSeekCompleteListener(onSeekCompleteListener);
            mVideoView.setOnInfoListener(onInfoListener);
            mVideoView.setHudView(mHudView);
            mVideoView.setVideoPath(videoPath);
            mVideoView.seekTo(seekTime);
            mVideoView.start();
        }

        // Once a new path has been stored above, this condition holds too, so start() runs again;
        // an unchanged path only resumes.
        if (!BaseUtil.isEmpty(videoPath) && videoPath.equals(mVideoPath)) {
            // just play
            mVideoView.start();
        }
    }

    /**
     * Called at the start of every setUpVideoPlayer call, before limitTime is read or views are
     * bound.
     */
    public void onSetUp() {
    }

    public void onComplete() {
    }

    public void onSeekCompletes() {
    }

    public void onInfoReach(IMediaPlayer iMediaPlayer, int i, int i1) {
    }

    protected void onSwitchScreen(boolean isFullScreen) {
    }

    public IjkVideoView getMVideoView() {
        return mVideoView;
    }

    @Override
    protected void onResume() {
        // The handler is built on the first resume; later resumes restart the tick chain that
        // onPause removed.
        if (handler != null) {
            handler.sendEmptyMessage(100);
        } else {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (mVideoView != null) {
                        showBufferPrompt();
                        videoTimeCallback(mVideoView.getCurrentPosition());
                    }
                    // With limitTime 60000 and position 60200, for example, playback pauses,
                    // rewinds to 0 and calls limitAlert; the default never triggers.
                    if (mVideoView != null && limitTime <= mVideoView.getCurrentPosition()) {
                        mVideoView.pause();
                        mVideoView.seekTo(0);
                        limitAlert();
                    }

                    // Only message 100 reschedules itself, every 998 ms; any other what ends the
                    // chain.
                    if (msg.what == 100) {
                        handler.sendEmptyMessageDelayed(100, 998);
                    } else {
                        handler.removeCallbacks(null);
                    }
                }
            };
            handler.sendEmptyMessage(100);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mVideoView != null && mVideoView.canPause())
            mVideoView.pause();
        if (handler != null)
            handler.removeMessages(100);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null)
            mVideoView.release(true);
        // Message 0 is queued and then cleared with all pending ticks; handler is null here if
        // onResume never ran.
        if (handler != null) {
            handler.sendEmptyMessage(0);
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 视频播放时间达到限制时回调
     */
    protected void limitAlert() {
    }

    /**
     * 视频当前播放位置回调
     *
     * @param currentMilliseconds 视频播放进行中不停地回调此方法
     */
    protected void videoTimeCallback(int currentMilliseconds) {
    }

    /**
     * Hides the prompt while playing, when the target state is paused, when 3000 ms or less
     * remain, or when the position moved backwards or by more than 1000 ms across the sampled
     * window; otherwise it shows it.
     */
    private void showBufferPrompt() {
        if (mVideoView == null || bufferingPrompt == null)
            return;
        int firstPosition;
        // Below three samples it adds and peeks the oldest; after that it adds and polls, so the
        // queue stays at three.
        if (mPlayTimeQueue.size() < 3) {
            mPlayTimeQueue.add(mVideoView.getCurrentPosition());
            firstPosition = mPlayTimeQueue.peek();
        } else {
            mPlayTimeQueue.add(mVideoView.getCurrentPosition());
            firstPosition = mPlayTimeQueue.poll();
        }
        // For example, when not playing, positions 4000 then 4500 three ticks apart with duration
        // 60000 give diffMiddle 500 and diffEnd 55500, so the prompt shows.
        int diffMiddle = mVideoView.getCurrentPosition() - firstPosition;
        int diffEnd = mVideoView.getDuration() - mVideoView.getCurrentPosition();
        // target state 4: paused
        if (mVideoView.isPlaying() || mVideoView.getTargetState() == 4 ||
                diffMiddle < 0 || diffMiddle > 1000 || diffEnd <= 3000) {
            bufferingPrompt.setVisibility(View.GONE);
        } else {
            bufferingPrompt.setVisibility(View.VISIBLE);
        }
    }
}
