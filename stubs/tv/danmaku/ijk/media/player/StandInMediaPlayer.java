/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player): a player without picture or sound that
 * keeps the clock of playing a source.
 *
 *   StandInMediaPlayer player = new StandInMediaPlayer();
 *   player.setOnPreparedListener(...); ...           // any IMediaPlayer listeners
 *   player.setDataSource(path);                      // file path, file:// URI or http(s) URL
 *   player.prepareAsync();                           // reads the length on a worker thread, then
 *       // onPrepared and onBufferingUpdate(100); a source that cannot be read gives
 *       // onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO) instead
 *   player.start();                                  // (before prepared: starts once prepared)
 *       // first start: onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0); the position then advances
 *       // with SystemClock.uptimeMillis() and onCompletion comes when it reaches getDuration()
 *   pause(), seekTo(ms) (then onSeekComplete), stop(), reset(), release(), isPlaying(),
 *   getCurrentPosition(), getDuration()
 *
 * The length comes from MediaMetadataRetriever where the platform can read the source, otherwise
 * from the MP4 header (moov/mvhd). A length that cannot be found is 0: the clock then runs
 * without end and no completion comes.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class StandInMediaPlayer implements IMediaPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(StandInMediaPlayer.this);
            }
        }
    };

    private String path;
    /** Counts setDataSource/reset calls, so a late answer for an old source is dropped. */
    private int generation;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean renderingStarted;
    private boolean playing;
    private long duration;
    private long position;
    private long anchorUptime;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;

    @Override
    public void setDataSource(String path) throws IOException {
        // This stub replaces any earlier source by resetting first, whereas ijkplayer throws
        // IllegalStateException when a source is set on a player that is not idle.
        reset();
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        final String source = path;
        final int expected = generation;
        new Thread("StandInMediaPlayer") {
            @Override
            public void run() {
                long length = -1;
                try {
                    length = readDuration(source);
                } catch (IOException e) {
                    length = -1;
                }
                final long found = length;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (expected == generation) {
                            onPrepareDone(found);
                        }
                    }
                });
            }
        }.start();
    }

    private void onPrepareDone(long length) {
        if (length < 0) {
            if (onErrorListener != null) {
                onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            }
            return;
        }
        duration = length;
        prepared = true;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (onBufferingUpdateListener != null) {
            // Buffering is reported once as complete, straight after prepare, even for http(s)
            // sources, where the real player sends rising percentages as data arrives.
            onBufferingUpdateListener.onBufferingUpdate(this, 100);
        }
        if (startWhenPrepared) {
            start();
        }
    }

    @Override
    public void start() {
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        if (playing) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        anchorUptime = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!renderingStarted) {
            renderingStarted = true;
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void stop() {
        // stop() here only pauses, so a later start() resumes from the held position; in ijkplayer
        // a stopped player ignores start() until it is prepared again.
        pause();
    }

    @Override
    public void seekTo(long msec) {
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        anchorUptime = SystemClock.uptimeMillis();
        if (playing) {
            scheduleCompletion();
        }
        // onSeekComplete is posted straight away, with no seeking or buffering in between, unlike
        // the real player.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(StandInMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - anchorUptime;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return prepared ? duration : 0;
    }

    @Override
    public void reset() {
        generation++;
        handler.removeCallbacks(completion);
        path = null;
        prepared = false;
        startWhenPrepared = false;
        renderingStarted = false;
        playing = false;
        duration = 0;
        position = 0;
    }

    @Override
    public void release() {
        // The object stays usable after release() here, and setDataSource() and prepareAsync()
        // work again, whereas ijkplayer frees its native player on release.
        reset();
        handler.removeCallbacksAndMessages(null);
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onInfoListener = null;
        onErrorListener = null;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - getCurrentPosition()));
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** The source's length in ms, 0 when it cannot be told; IOException when the source cannot be read at all. */
    static long readDuration(String source) throws IOException {
        if (source == null || source.length() == 0) {
            throw new FileNotFoundException("no source");
        }
        boolean remote = source.startsWith("http://") || source.startsWith("https://");
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (remote) {
                    retriever.setDataSource(source, new HashMap<String, String>());
                } else {
                    retriever.setDataSource(localPath(source));
                }
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (value != null && Long.parseLong(value) > 0) {
                    return Long.parseLong(value);
                }
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            // the platform cannot read it here: fall back to the MP4 header
        }
        InputStream in;
        if (remote) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            if (connection.getResponseCode() >= 300) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(new File(localPath(source)));
        }
        try {
            return mp4Duration(new DataInputStream(in));
        } finally {
            in.close();
        }
    }

    private static String localPath(String source) {
        return source.startsWith("file://") ? source.substring("file://".length()) : source;
    }

    /** Walks the top-level boxes to moov/mvhd; 0 when there is none. */
    private static long mp4Duration(DataInputStream in) throws IOException {
        try {
            while (true) {
                long size = in.readInt() & 0xFFFFFFFFL;
                String type = type(in.readInt());
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (type.equals("moov")) {
                    return moovDuration(in, size == 0 ? Long.MAX_VALUE : size - header);
                }
                if (size == 0) {
                    return 0;
                }
                skipFully(in, size - header);
            }
        } catch (EOFException e) {
            return 0;
        }
    }

    private static long moovDuration(DataInputStream in, long remaining) throws IOException {
        while (remaining > 8) {
            long size = in.readInt() & 0xFFFFFFFFL;
            String type = type(in.readInt());
            if (type.equals("mvhd")) {
                int version = in.readUnsignedByte();
                skipFully(in, 3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xFFFFFFFFL;
                long units = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                return timescale > 0 ? units * 1000 / timescale : 0;
            }
            if (size < 8) {
                return 0;
            }
            skipFully(in, size - 8);
            remaining -= size;
        }
        return 0;
    }

    private static String type(int code) {
        return new String(new char[]{(char) (code >>> 24 & 0xFF), (char) (code >>> 16 & 0xFF),
                (char) (code >>> 8 & 0xFF), (char) (code & 0xFF)});
    }

    private static void skipFully(DataInputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
