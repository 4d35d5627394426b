/*
 * Stand-in for the NetEase live player SDK (com.netease.neliveplayer): a player without picture
 * or sound that keeps the clock of playing a source. It hands the work to the ijkplayer
 * stand-in tv.danmaku.ijk.media.player.StandInMediaPlayer, whose comment describes the
 * behaviour: setDataSource(path); prepareAsync() reads the length, then onPrepared and
 * onBufferingUpdate(100) (or onError); start() runs the clock to onCompletion at getDuration();
 * pause, seekTo (then onSeekComplete), reset, release.
 */
package com.netease.neliveplayer;

import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.StandInMediaPlayer;

public class NEMediaPlayer implements NELivePlayer {

    private static final String VERSION = "stand-in";
    private final StandInMediaPlayer player = new StandInMediaPlayer();
    private int logLevel;

    /**
     * The level is only stored and changes no output, unlike the NetEase SDK, where it sets how
     * much the player logs.
     */
    public void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * Returns a fixed text, unlike the NetEase SDK, which reports its own version.
     */
    public String getVersion() {
        return VERSION;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    /** The stand-in draws no picture, so the holder is not used. */
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                listener.onPrepared(NEMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                listener.onBufferingUpdate(NEMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                listener.onCompletion(NEMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                listener.onSeekComplete(NEMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return listener.onError(NEMediaPlayer.this, what, extra);
            }
        });
    }
}
