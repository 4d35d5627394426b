/*
 * Plays one video full screen through NEVideoFullScreenView. onCreate reads the path and the
 * buffer and decode options from the intent, configures the view and controller, starts playback
 * and seeks to seekTime. onResume starts a Handler tick loop that caps playback at limitTime, and
 * onDestroy stops it. Back and the exit button both hand the current position back to the caller
 * as pauseTime. The controller's shown and hidden callbacks drive the toolbar that carries the
 * title and the exit button.
 */
package com.evnotra.ynnb.activity.neplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

import java.util.List;

/**
 * Stand-alone full-screen player. It reads the extras media_type, decode_type, videoPath, seekTime
 * and limitTime. It returns the current position as "pauseTime" with result code
 * FROM_VIDEO_PLAYER.
 */
public class NEVideoPlayerActivity extends Activity {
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
    public static final int NELP_LOG_SILENT = 8;
    public static final String TAG = "NELivePlayer/NEVideoPlayerActivity";
    public static final int FROM_VIDEO_PLAYER = 100;
    public NEVideoFullScreenView mVideoView;
    private NEMediaFullScreenController mMediaController;
    private RelativeLayout mPlayToolbar;
    private String mTitle;
    private View mLoadingView;
    private String mVideoPath;
    private Uri mUri;
    private boolean mHardware = true;
    private String mMediaType;
    private String mDecodeType;
    /* 是否后台播放 */
    private boolean pauseInBackgroud = false;
    private TextView mFileName;
    private ImageButton mPlayBack;
    private long seekTime;
    /**
     * This is a separate NEMediaPlayer from the one the view creates for playback. Here it is used
     * only for setLogLevel, getVersion and an empty prepared listener.
     */
    NEMediaPlayer mMediaPlayer = new NEMediaPlayer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d("on create");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neplayer);
        Intent intent = getIntent();
        // media_type and decode_type may be missing, e.g. when another app opens a data URI; the
        // checks below then keep the defaults.
        mMediaType = getIntent().getStringExtra("media_type");
        mDecodeType = getIntent().getStringExtra("decode_type");
        mVideoPath = getIntent().getStringExtra("videoPath");
        // seekTime defaults to 0 (start of the video). limitTime defaults to Long.MAX_VALUE (no
        // cap).
        seekTime = getIntent().getLongExtra("seekTime", 0);
        limitTime = getIntent().getLongExtra("limitTime", Long.MAX_VALUE);

        LogUtils.d("playType = " + mMediaType);

        LogUtils.d("decodeType = " + mDecodeType);

        LogUtils.d("videoPath = " + mVideoPath);

        /*
         * 增加从其他的app跳转过来的处理
         */
        String intentAction = intent.getAction();
        // When opened with ACTION_VIEW, the intent's data string replaces the videoPath extra.
        if (!TextUtils.isEmpty(intentAction) && intentAction.equals(Intent.ACTION_VIEW)) {
            mVideoPath = intent.getDataString();
            LogUtils.d("videoPath = " + mVideoPath);
        }

        // Any other decode_type, including a missing one, keeps the hardware default.
        if ("hardware".equals(mDecodeType)) {
            mHardware = true;
        } else if ("software".equals(mDecodeType)) {
            mHardware = false;
        }

        mPlayBack = (ImageButton)findViewById(R.id.player_exit);
        // Alpha 0 makes the exit button's background fully transparent, leaving only its image.
        mPlayBack.getBackground().setAlpha(0);
        mFileName = (TextView)findViewById(R.id.file_name);
        // Uri.parse throws on null, so either the videoPath extra or an ACTION_VIEW data string
        // must be present.
        mUri = Uri.parse(mVideoPath);
        if (mUri != null) {
            List<String> segments = mUri.getPathSegments();
            String undefined = "null";
            // The title is the last path segment, e.g. ".../video/clip.mp4" gives "clip.mp4". The
            // literal text "null" is shown when the path has no segments.
            String name = segments != null && !segments.isEmpty() ? segments.get(segments.size() - 1) : undefined;
            setFileName(name);
        }
        mPlayToolbar = (RelativeLayout)findViewById(R.id.play_toolbar);
        // The toolbar stays hidden until the controller is shown; onShown and onHidden keep the
        // two in step.
        mPlayToolbar.setVisibility(View.INVISIBLE);
        mLoadingView = findViewById(R.id.buffering_prompt);
        mMediaController = new NEMediaFullScreenController(this);
        mVideoView = (NEVideoFullScreenView)findViewById(R.id.video_view);

        //直播类型
        if ("livestream".equals(mMediaType)) {
            mVideoView.setBufferStrategy(0);
        }else {
            mVideoView.setBufferStrategy(1);
        }

        // The controller and the buffering view are attached before setVideoPath, because opening
        // the path shows the indicator and preparation later updates the controller.
        mVideoView.setMediaController(mMediaController);
        mVideoView.setBufferingIndicator(mLoadingView);
        mVideoView.setMediaType(mMediaType);
        mVideoView.setHardwareDecoder(mHardware);
        mVideoView.setPauseInBackground(pauseInBackgroud);
        mVideoView.setVideoPath(mVideoPath);
        mMediaPlayer.setLogLevel(NELP_LOG_SILENT);
        mVideoView.requestFocus();
        // start is called before preparation has finished, so the view defers it to onPrepared.
        // The seekTo after it is deferred too, and in onPrepared it is applied before the start. A
        // seekTime of 0 leaves playback at the beginning.
        mVideoView.start();
        LogUtils.d("Version = " + mMediaPlayer.getVersion());
        mPlayBack.setOnClickListener(mOnClickEvent);
        mMediaController.setOnShownListener(mOnShowListener);
        mMediaController.setOnHiddenListener(mOnHiddenListener);
        mMediaPlayer.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {

            @Override
            public void onPrepared(NELivePlayer neLivePlayer) {

            }

        });

        //跳转至上次播放视频时所在时间点
        mVideoView.seekTo(seekTime);
    }

    /* 初始化文件名称 */
    public void setFileName(String fileName) {
        // Called from onCreate after mFileName has been bound, so the title text is set there.
        mTitle = fileName;
        if (mFileName != null) {
            mFileName.setText(mTitle);
        }
        mFileName.setGravity(Gravity.CENTER_VERTICAL
                |Gravity.CENTER_HORIZONTAL);
    }

    NEMediaFullScreenController.OnShownListener mOnShowListener = new NEMediaFullScreenController.OnShownListener() {
        @Override
        public void onShown() {
            // The toolbar appears together with the controller. The layout and invalidate calls
            // make it redraw over the video surface.
            mPlayToolbar.setVisibility(View.VISIBLE);
            mPlayToolbar.requestLayout();
            mVideoView.invalidate();
            mPlayToolbar.postInvalidate();
        }
    };

    NEMediaFullScreenController.OnHiddenListener mOnHiddenListener = new NEMediaFullScreenController.OnHiddenListener() {
        @Override
        public void onHidden() {
            mPlayToolbar.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * The position at which the tick loop stops playback. Field initializers run before onCreate,
     * so the limitTime extra read there replaces this default.
     */
    private long limitTime = Long.MAX_VALUE;
    @Override
    protected void onStop() {
        LogUtils.d("NEVideoPlayerActivity onStop");
        super.onStop();
    }

    @Override
    protected void onPause() {
        LogUtils.d("NEVideoPlayerActivity onPause" + mVideoView.getCurrentPosition());
        // The view is paused on leaving only when pauseInBackgroud is true. Otherwise playback
        // goes on while the activity is paused.
        if (pauseInBackgroud) {
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("NEVideoPlayerActivity onDestroy");
        // The player is released first. removeCallbacksAndMessages(null) then drops every queued
        // message, including the one just sent, which ends the tick loop.
        mVideoView.release_resource();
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
        // pauseInBackgroud is false here, so this restart branch is never taken.
        if (pauseInBackgroud) {
            if (!mVideoView.isPaused()) {
                mVideoView.start();
            }
        }
        // On later resumes the existing handler is reused, and sending FROM_VIDEO_PLAYER (100)
        // starts its repost chain again.
        if (handler != null) {
            handler.sendEmptyMessage(100);
        } else {
            // Same tick loop as the base activity, but without controller repositioning and
            // without a null check on mVideoView. It reposts every 998 ms while what is
            // FROM_VIDEO_PLAYER, and once the position reaches limitTime it pauses and rewinds to
            // 0.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    LogUtils.e("fdhauhfuw: "  + limitTime + ": " + mVideoView.getCurrentPosition());

                    // Example: with limitTime 60000, the first tick at which the position is 60000
                    // or more pauses and seeks back to 0. The default Long.MAX_VALUE is never
                    // reached by an int position.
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
            };
            handler.sendEmptyMessage(FROM_VIDEO_PLAYER);
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        LogUtils.d("NEVideoPlayerActivity onRestart");
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result must be set before finish so the caller receives "pauseTime". It is an int
        // position, sent with result code FROM_VIDEO_PLAYER rather than RESULT_OK.
        intent.putExtra("pauseTime", mVideoView.getCurrentPosition());
        setResult(FROM_VIDEO_PLAYER, intent);
        finish();
        super.onBackPressed();
    }

    View.OnClickListener mOnClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            // The exit button returns the same result as back, then releases the view before
            // finishing.
            if (v.getId() == R.id.player_exit) {
                Intent intent = new Intent();
                // The position is read before release_resource, after which the view would report
                // 0.
                intent.putExtra("pauseTime", mVideoView.getCurrentPosition());
                setResult(FROM_VIDEO_PLAYER, intent);
                mVideoView.release_resource();
                onDestroy();
                finish();
            }
        }
    };
}
