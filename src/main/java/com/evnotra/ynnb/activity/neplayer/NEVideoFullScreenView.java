/*
 * Wraps one NEMediaPlayer in a SurfaceView so that callers can treat it as a simple player.
 * setVideoPath creates a new player and prepares it asynchronously. start and seekTo called before
 * preparation are remembered in startOnPrepared and pendingSeek and carried out in the prepared
 * callback. The player's completion, seek and buffering events are passed to listeners set through
 * the internal setters, and the attached controller is kept in step through updatePausePlay, show
 * and hide. release_resource drops the player and resets prepared, after which position and
 * duration read as 0 until a new path is prepared.
 */
package com.evnotra.ynnb.activity.neplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

import java.io.IOException;

/**
 * The video surface of the NetEase player: it owns the NEMediaPlayer for one path, shows the
 * buffering indicator until the video is prepared, and shows its control bar on a tap.
 * A seek asked for before the video is prepared is done once it is.
 */
public class NEVideoFullScreenView extends SurfaceView {

    private NEMediaPlayer mediaPlayer;
    private NEMediaFullScreenController mediaController;
    private View bufferingIndicator;
    private String videoPath;
    private String mediaType;
    private int bufferStrategy;
    private boolean hardwareDecoder = true;
    private boolean pauseInBackground;
    private boolean prepared;
    private boolean paused;
    private boolean startOnPrepared;
    /**
     * -1 means no seek is waiting. Only values above 0 are replayed on preparation, so a pending
     * seek to 0 simply plays from the start.
     */
    private long pendingSeek = -1;

    private NELivePlayer.OnCompletionListener onCompletionListener;
    private NELivePlayer.OnSeekCompleteListener onSeekCompleteListener;
    private NELivePlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    public NEVideoFullScreenView(Context context) {
        super(context);
    }

    public NEVideoFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEVideoFullScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 0 live stream (low delay), 1 on demand (smooth). */
    public void setBufferStrategy(int bufferStrategy) {
        this.bufferStrategy = bufferStrategy;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setHardwareDecoder(boolean hardwareDecoder) {
        this.hardwareDecoder = hardwareDecoder;
    }

    public void setPauseInBackground(boolean pauseInBackground) {
        this.pauseInBackground = pauseInBackground;
    }

    public void setBufferingIndicator(View bufferingIndicator) {
        this.bufferingIndicator = bufferingIndicator;
    }

    /**
     * The previous controller is hidden before it is replaced. The new one gets this view both as
     * its player and as its anchor.
     */
    public void setMediaController(NEMediaFullScreenController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (mediaController != null) {
            mediaController.setMediaPlayer(this);
            mediaController.setAnchorView(this);
        }
    }

    protected void setOnCompletionListenerInternal(NELivePlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    protected void setOnSeekCompleteListenerInternal(NELivePlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    protected void setOnBufferingUpdateListenerInternal(NELivePlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    /**
     * Opens the path (a new player each time); playback starts with start().
     */
    public void setVideoPath(String path) {
        videoPath = path;
        openVideo();
    }

    private void openVideo() {
        // With no path set, nothing is created and any existing player is left as it is.
        if (videoPath == null) {
            return;
        }
        // Each open releases the old player first, so only one NEMediaPlayer is held at a time. It
        // also clears the prepared and start flags left over from that player.
        release_resource();
        prepared = false;
        startOnPrepared = false;
        mediaPlayer = new NEMediaPlayer();
        mediaPlayer.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer mp) {
                prepared = true;
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(View.GONE);
                }
                // The seek comes before the start, so a saved position such as 90000 is applied
                // before playback begins.
                if (pendingSeek > 0) {
                    mp.seekTo(pendingSeek);
                }
                pendingSeek = -1;
                // A deferred start is dropped if pause was called after it while preparation was
                // still pending.
                if (startOnPrepared && !paused) {
                    mp.start();
                }
                startOnPrepared = false;
                if (mediaController != null) {
                    mediaController.updatePausePlay();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer mp) {
                if (mediaController != null) {
                    // When playback ends, the controller is shown first and then any outside
                    // completion listener runs.
                    mediaController.show(0);
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new NELivePlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(NELivePlayer mp) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(mp);
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new NELivePlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(NELivePlayer mp, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new NELivePlayer.OnErrorListener() {
            @Override
            public boolean onError(NELivePlayer mp, int what, int extra) {
                // Errors are logged and reported as handled by returning true. The buffering
                // indicator is hidden here as well as in onPrepared.
                LogUtils.e("NEVideoView error " + what + "," + extra);
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(View.GONE);
                }
                return true;
            }
        });
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.VISIBLE);
        }
        // The data source and display are set before prepareAsync. An IOException is only logged,
        // which leaves the player unprepared, so start stays deferred.
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setDisplay(getHolder());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            // Before preparation, the request is stored and carried out by onPrepared.
            if (prepared) {
                mediaPlayer.start();
            } else {
                startOnPrepared = true;
            }
            // paused is cleared even when the start is deferred, which is what lets the deferred
            // start go ahead in onPrepared.
            paused = false;
        }
        if (mediaController != null) {
            mediaController.updatePausePlay();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            // pause reaches the player even before preparation. Setting paused also blocks a start
            // that is still deferred.
            mediaPlayer.pause();
            paused = true;
        }
        if (mediaController != null) {
            mediaController.updatePausePlay();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Without a prepared player the position is stored, and a later call overwrites an earlier
     * one. openVideo does not reset it, so a stored seek is applied to the next path that gets
     * prepared.
     */
    public void seekTo(long msec) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            pendingSeek = msec;
        }
    }

    /**
     * The player's long position is narrowed to int. 0 is returned while the player is unprepared
     * or released.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            return (int) mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Releases the player; the view can open a path again afterwards.
     */
    public void release_resource() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN toggles the controller. Returning true consumes the whole gesture, so
        // its later events keep arriving here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return true;
    }
}
