/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player): the player interface. The native player
 * is replaced by StandInMediaPlayer in this package (see its comment for the behaviour).
 * All listeners are called on the main thread.
 */
package tv.danmaku.ijk.media.player;

import java.io.IOException;

public interface IMediaPlayer {

    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_IO = -1004;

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

    /** Milliseconds; 0 until prepared or when the source's length is unknown. */
    long getDuration();

    /** Back to the idle state: no source, not prepared. Listeners stay. */
    void reset();

    /** Stops and forgets the listeners. */
    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
