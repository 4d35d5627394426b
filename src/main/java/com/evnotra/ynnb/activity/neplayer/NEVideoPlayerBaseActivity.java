/*
 * Base activity that plays an on-demand video in an embedded, non-full-screen NELivePlayer view.
 * Subclasses call setUpVideoPlayer with a path and a start offset. The first call looks up the
 * layout views, wires the controller and listeners, and starts playback; later calls only reset
 * and load the new path. A Handler, created by whichever of setUpVideoPlayer or onResume runs
 * first, ticks about every second. Each tick keeps the controller anchor near the bottom of the
 * video and stops playback once limitTime is reached. Full-screen switches go to the abstract
 * onSwitchScreen, and completion goes to the playToEnd hook.
 */
package com.evnotra.ynnb.activity.neplayer;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

public abstract class NEVideoPlayerBaseActivity extends BaseActivity {
    /**
     * log level define
     */
    public static final int NELP_LOG_UNKNOWN = 0;
    public static final int NELP_LOG_DEFAULT = 1;
    public static final int NELP_LOG_VERBOSE = 2;
    public static final int NELP_LOG_DEBUG = 3;
    public static final int NELP_LOG_INFO = 4;
    public static final int NELP_LOG_WARN = 5;
    public static final int NELP_LOG_ERROR = 6;
    public static final int NELP_LOG_FATAL = 7;
    /**
     * Only NELP_LOG_SILENT is used in the shown code; setUpVideoPlayer passes it to mMediaPlayer.
     */
    public static final int NELP_LOG_SILENT = 8;
    public static final String TAG = "NELivePlayer/NEVideoPlayerBaseActivity";
    /**
     * Message code for the periodic tick. Only messages with this what reschedule themselves.
     */
    public static final int FROM_VIDEO_PLAYER = 100;
    protected NEMediaNotFullScreenController mMediaController;

    public NEVideoNotFullScreenView mVideoView;
    private String mTitle;
    private View mLoadingView;
    private String mVideoPath;
    private Uri mUri;
    private boolean mHardware = true;
    private String mMediaType;
    private String mDecodeType;

    private View popupBaseline;

    private long mSeekTime;
    /* 是否后台播放 */
    private boolean pauseInBackgroud = false;

    private TextView mFileName;
    private ImageButton mPlayBack;

    /**
     * Created with the activity. In the shown code it only sets the log level, reports its
     * version, holds a prepared listener and is reset on later setUpVideoPlayer calls; playback
     * itself goes through mVideoView.
     */
    NEMediaPlayer mMediaPlayer = new NEMediaPlayer();

    /**
     * An empty path returns at once, so no view is found and the tick handler is not created here.
     * seekTime is widened to long and given to the view before the path is set.
     */
    public void setUpVideoPlayer(String videoPath,int seekTime) {
        if (BaseUtil.isEmpty(videoPath)) {
            return;
        }
        mMediaType = "videoondemand";
        mDecodeType="hardware";
        mVideoPath=videoPath;
        mSeekTime=seekTime;
        // The caller may cap playback with the "limitTime" extra. Without it, Long.MAX_VALUE means
        // the cap is never reached.
        limitTime = this.getIntent().getLongExtra("limitTime", Long.MAX_VALUE);

        LogUtils.d("playType = " + mMediaType);

        LogUtils.d("decodeType = " + mDecodeType);

        LogUtils.d("videoPath = " + mVideoPath);

        /*
         * 增加从其他的app跳转过来的处理
         */
        Intent intent = getIntent();
        String intentAction = intent.getAction();
        // An ACTION_VIEW intent from another app replaces the videoPath argument with the intent's
        // data string.
        if (!TextUtils.isEmpty(intentAction) && intentAction.equals(Intent.ACTION_VIEW)) {
            mVideoPath = intent.getDataString();
            LogUtils.d("videoPath = " + mVideoPath);
        }

        mUri = Uri.parse(mVideoPath);

        // mVideoView doubles as a "set up already" flag. It is assigned only inside this branch,
        // so the wiring runs once per activity instance.
        if (mVideoView == null) {
            mLoadingView = findViewById(R.id.buffering_prompt);
            popupBaseline=findViewById(R.id.popup_baseline);
            mMediaController = new NEMediaNotFullScreenController(this);
            mVideoView = (NEVideoNotFullScreenView)findViewById(R.id.video_view);
            if (mDecodeType.equals("hardware")) {
                mHardware = true;
            } else if (mDecodeType.equals("software")) {
                mHardware = false;
            }
            mVideoView.setHardwareDecoder(mHardware);

            //直播类型
            if (mMediaType.equals("livestream")) {
                mVideoView.setBufferStrategy(0);
            }else {
                mVideoView.setBufferStrategy(1);
            }
            mVideoView.setControllerAnchorView(popupBaseline);
            mVideoView.setMediaController(mMediaController);
            mVideoView.setBufferingIndicator(mLoadingView);
            mVideoView.setMediaType(mMediaType);
            mVideoView.setPauseInBackground(pauseInBackgroud);
            mVideoView.seekTo(mSeekTime);
            mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mVideoView.setVideoPath(mVideoPath);
            mMediaPlayer.setLogLevel(NELP_LOG_SILENT);
            mVideoView.requestFocus();
            mVideoView.setOnSeekCompleteListener(mOnSeekCompleteListener);
            mVideoView.setOnCompletionListener(mOnCompletionListener);
            mVideoView.start();

            // An existing handler gets one more message 100, which equals FROM_VIDEO_PLAYER and so
            // starts its own 998 ms chain.
            if (handler != null) {
                handler.sendEmptyMessage(100);
            } else {
                handler = new Handler() {
                    public void handleMessage(Message msg) {
                        if(mVideoView!=null){
                            LogUtils.e("fdhauhfuw: "  + limitTime + ": " + mVideoView.getCurrentPosition());
                            setControllerPosition();
                            // limitTime is compared directly with getCurrentPosition, so both use
                            // the same unit. For example, with limitTime 30000 and a position of
                            // 30012, the video is paused and rewound to 0.
                            if(limitTime <= mVideoView.getCurrentPosition()){
                                mVideoView.pause();
                                mVideoView.seekTo(0);
                            }
                            if (msg.what == FROM_VIDEO_PLAYER) {
                                handler.sendEmptyMessageDelayed(FROM_VIDEO_PLAYER, 998);
                            } else {
                                // Any other what, such as the 0 sent from onDestroy, is not
                                // rescheduled, so the chain ends after that message.
                                handler.removeCallbacks(null);;
                            }
                        }
                    }
                };
                handler.sendEmptyMessage(FROM_VIDEO_PLAYER);
            }
            LogUtils.d("Version = " + mMediaPlayer.getVersion());
            mMediaController.setOnShownListener(mOnShowListener);
            mMediaController.setOnHiddenListener(mOnHiddenListener);
            mMediaController.setFullScreenSwitchListener(mFullScreenSwitchListener);
            mMediaController.setNeVideoNotFullScreenView(mVideoView);
            mMediaPlayer.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {

                @Override
                public void onPrepared(NELivePlayer neLivePlayer) {
                    System.out.println("播放器准备好了");
                }
            });
        } else {
            // On a repeat call, the listeners and controller wired earlier are kept; only the new
            // path is loaded into the existing view.
            mMediaPlayer.reset();
            mVideoView.setVideoPath(mVideoPath);
        }

    }


    /**
     * Puts popupBaseline's top margin 50 dp above the bottom of the video view. For example, a 600
     * px view at density 3 gives 600 - 150 = 450 px. popupBaseline is found in setUpVideoPlayer
     * before mVideoView, and its params must be RelativeLayout.LayoutParams, or the cast fails.
     */
    private void setControllerPosition(){
        int controllerHeight = CommonUtil.dip2px(this, 50);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popupBaseline.getLayoutParams();
        params.setMargins(0,mVideoView.getHeight()-controllerHeight,0,0);
        popupBaseline.setLayoutParams(params);
    }
    /**
     * Each buffering update re-anchors the controller, because the video view's height may have
     * changed since the last tick.
     */
    NELivePlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new NELivePlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(NELivePlayer mp, int percent) {
            setControllerPosition();
        }
    };


    /**
     * Playback cap read from the intent in setUpVideoPlayer and checked on every tick.
     */
    private long limitTime = Long.MAX_VALUE;
    NELivePlayer.OnCompletionListener mOnCompletionListener = new NELivePlayer.OnCompletionListener() {
        @Override
        public void onCompletion(NELivePlayer mp) {
            playToEnd();
        }
    };

    /**
     * Called after the view is invalidated each time the controller switches screen mode.
     */
    protected abstract void onSwitchScreen(boolean full);

    /**
     * Empty hook that runs on completion; subclasses override it to react to the end of the video.
     */
    public void playToEnd() {  }

    NELivePlayer.OnSeekCompleteListener mOnSeekCompleteListener = new NELivePlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(NELivePlayer mp) {
        }
    };

    NEMediaNotFullScreenController.OnShownListener mOnShowListener = new NEMediaNotFullScreenController.OnShownListener() {
        @Override
        public void onShown() {
            mVideoView.invalidate();
            // Only the first time the controller appears, it is hidden again after 1000 ms.
            // Subclasses can set firstShowController back to true to repeat this.
            if(firstShowController){
                firstShowController = false;
                firstHideShowHandler.sendEmptyMessageDelayed(100,1000);
            }
            getTitleView().requestFocus();
        }
    };
    protected boolean firstShowController = true;
    /**
     * Hides the controller whatever message arrives; onShown sends it once.
     */
    private Handler firstHideShowHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (mMediaController != null) {
                mMediaController.hide();
            }
        }
    };

    NEMediaNotFullScreenController.OnHiddenListener mOnHiddenListener = new NEMediaNotFullScreenController.OnHiddenListener() {
        @Override
        public void onHidden() {

        }
    };

    NEMediaNotFullScreenController.FullScreenSwitchListener mFullScreenSwitchListener = new NEMediaNotFullScreenController.FullScreenSwitchListener() {
        @Override
        public void switchScreen(boolean fullScreen) {
            if (mVideoView != null) {
                mVideoView.invalidate();
            }
            onSwitchScreen(fullScreen);
        }
    };

    @Override
    protected void onStop() {
        LogUtils.d("NEVideoPlayerActivity onStop");
        super.onStop();
    }

    @Override
    protected void onPause() {
        if(mVideoView!=null) {
            LogUtils.d("NEVideoPlayerActivity onPause" + mVideoView.getCurrentPosition());
            // pauseInBackgroud starts false and is given to the view in setUpVideoPlayer. The
            // activity pauses the view only when that flag is true.
            if (pauseInBackgroud) {
                mVideoView.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("NEVideoPlayerActivity onDestroy");
        if(mVideoView!=null) {
            mVideoView.release_resource();
        }
        // removeCallbacksAndMessages(null) then drops every queued message for this handler,
        // including pending ticks, so no tick runs after the view is released.
        handler.sendEmptyMessage(0);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        LogUtils.d("NEVideoPlayerActivity onStart");
        super.onStart();
    }

    private Handler handler;
    @Override
    protected void onResume() {
        LogUtils.d("NEVideoPlayerActivity onResume");
        // A handler created here before setUpVideoPlayer runs does nothing on its ticks until
        // mVideoView is set, but it keeps rescheduling.
        if (handler != null) {
            handler.sendEmptyMessage(100);
        } else {
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    if(mVideoView!=null){
                        LogUtils.e("fdhauhfuw: "  + limitTime + ": " + mVideoView.getCurrentPosition());
                        setControllerPosition();
                        if(limitTime <= mVideoView.getCurrentPosition()){
                            mVideoView.pause();
                            mVideoView.seekTo(0);
                        }
                        if (msg.what == FROM_VIDEO_PLAYER) {
                            handler.sendEmptyMessageDelayed(FROM_VIDEO_PLAYER, 998);
                        } else {
                            handler.removeCallbacks(null);;
                        }
                    }
                }
            };
            handler.sendEmptyMessage(FROM_VIDEO_PLAYER);
        }
        super.onResume();
    }
    /**
     * Returns null until setUpVideoPlayer has wired the view.
     */
    public NEVideoNotFullScreenView getMVideoView() {
        return mVideoView;
    }

    @Override
    protected void onRestart() {
        LogUtils.d("NEVideoPlayerActivity onRestart");
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        /**
         * 调用下invalidate去刷新下布局，此时手动旋转屏幕，不会回调全屏或者竖屏监听,修改播放器的显示模式
         */
        if (mVideoView != null) {
            // Nudges the position by 100 so the view redraws in the new orientation. At position
            // 5000 it seeks to 4900; at 50 or 0 it seeks to 150 or 100; seekTo(0) happens only at
            // -100 or below.
            int cu = mVideoView.getCurrentPosition();
            if (cu - 100 > 0) {
                mVideoView.seekTo(cu - 100);
            } else if (cu + 100 > 0) {
                mVideoView.seekTo(cu + 100);
            } else {
                mVideoView.seekTo(0);
            }
            mVideoView.invalidate();
        }
    }
}
