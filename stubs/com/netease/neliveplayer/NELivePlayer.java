/*
 * Stand-in for the NetEase live player SDK (com.netease.neliveplayer): the player interface and
 * its listeners. NEMediaPlayer is the player (see its comment). Listeners run on the main thread.
 */
package com.netease.neliveplayer;

import java.io.IOException;

public interface NELivePlayer {

    /** A file path, a file:// URI or an http(s) URL. */
    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    /** Milliseconds. */
    void seekTo(long msec);

    boolean isPlaying();

    /** Milliseconds. */
    long getCurrentPosition();

    /** Milliseconds; 0 until prepared or when the length is unknown. */
    long getDuration();

    void reset();

    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnErrorListener(OnErrorListener listener);

    interface OnPreparedListener {
        void onPrepared(NELivePlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(NELivePlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(NELivePlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(NELivePlayer mp);
    }

    interface OnErrorListener {
        boolean onError(NELivePlayer mp, int what, int extra);
    }
}
