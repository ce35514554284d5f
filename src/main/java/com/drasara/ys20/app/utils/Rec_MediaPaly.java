/*
 * Wraps one shared MediaPlayer behind a lazily created singleton. Callers load a path or an asset
 * descriptor with setDataSource, which prepares synchronously, and then drive playback with play,
 * pause, resume and seekTo. The listener from the latest setDataSource is kept in a field and gets
 * prepare failures plus the error and completion events wired up in initMediaPlay. reset()
 * releases the player so the next setDataSource builds a new one, while reset1() only returns it
 * to idle.
 */
package com.drasara.ys20.app.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public class Rec_MediaPaly {

    private static final String TAG = "MediaPaly";
    /**
     * Null after reset() until a setDataSource call recreates it.
     */
    private MediaPlayer mp;
    /**
     * Installed on each new player by initMediaPlay, then replaced by the listener that
     * setDataSource sets.
     */
    private static MediaPlayer.OnPreparedListener repare;
    private static Rec_MediaPaly rmp;
    /**
     * Read by the error and completion handlers when an event fires, so a newer setDataSource call
     * redirects events from the same player.
     */
    private onMediaPlayListener monMediaPlayListener;

    public static Rec_MediaPaly getIntance() {
        if (rmp == null) {
            rmp = new Rec_MediaPaly();
        }
        return rmp;
    }

    public synchronized int getDuration() {
        // 60 is returned when getDuration throws, including the NullPointerException after reset()
        // has nulled the player.
        int duration = 60;
        try {
            duration = mp.getDuration();
        } catch (Exception e) {
        }
        return duration;
    }

    public int getCurrentPosition() {
        if (mp != null) {
            return mp.getCurrentPosition();
        } else {
            // -1 signals that no player exists.
            return -1;
        }
    }

    public synchronized void setDataSource(String path, final onMediaPlayListener monMediaPlayListener) {
        this.monMediaPlayListener = monMediaPlayListener;
        // A missing file is reported before the player is reset, and the listener receives the
        // current player, which may be null.
        if (path == null || !new File(path).exists()) {
            notifyPreparedError(monMediaPlayListener);
            if (mp != null) {
                mp.reset();
            }
            return;
        }

        try {
            if (mp == null) {
                initMediaPlay();
            }
            // Returns the player to idle, which setDataSource requires once an earlier source was
            // loaded.
            mp.reset();
            mp.setDataSource(path);
            // prepare() is synchronous, so the player is ready to start when it returns. Failures
            // in this block are logged and reported to the listener through onPreparedError.
            mp.prepare();

            // Installed after prepare returns, replacing the static listener set in initMediaPlay.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (monMediaPlayListener != null) {
                        monMediaPlayListener.onPrepared(mp);
                    }
                }
            });
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            notifyPreparedError(monMediaPlayListener);
        }
    }

    private void notifyPreparedError(onMediaPlayListener listener) {
        if (listener != null) {
            listener.onPreparedError(mp);
        }
    }

    /**
     * Same flow as the path overload, but only the slice of the file given by the descriptor's
     * start offset and length is played.
     */
    public void setDataSource(AssetFileDescriptor path, final onMediaPlayListener monMediaPlayListener) {
        this.monMediaPlayListener = monMediaPlayListener;
        if (path == null) {
            notifyPreparedError(monMediaPlayListener);
            if (mp != null) {
                mp.reset();
            }
            return;
        }

        try {
            if (mp == null) {
                initMediaPlay();
            }
            mp.reset();
            mp.setDataSource(path.getFileDescriptor(), path.getStartOffset(), path.getLength());
            mp.prepare();

            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (monMediaPlayListener != null) {
                        monMediaPlayListener.onPrepared(mp);
                    }
                }
            });
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            notifyPreparedError(monMediaPlayListener);
        }
    }


    /**
     * Frees the native player. The next setDataSource creates and configures a new one through
     * initMediaPlay.
     */
    public void reset() {
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
    }

    /**
     * Back to idle without releasing, so setDataSource must run again before play.
     */
    public void reset1() {
        if (mp != null) {
            mp.reset();
        }
    }

    public void pause() {
        if (mp != null) {
            mp.pause();
        }
    }

    public void resume() {
        if (mp != null) {
            mp.start();
        }
    }

    public void seekTo(int position) {
        if (mp != null) {
            mp.seekTo(position);
        }
    }


    /**
     * -1 means start from the current position; any other value is a seek target in milliseconds.
     * This expects a player already prepared by setDataSource.
     */
    public void play(int index) {
        if (index != -1) {
            mp.seekTo(index);
        }
        mp.start();
    }

    /**
     * The null check makes repeat calls harmless. The constructor and both setDataSource overloads
     * call it.
     */
    private void initMediaPlay() {
        if (mp == null) {
            mp = new MediaPlayer();
            mp.setOnPreparedListener(repare);
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (monMediaPlayListener != null) {
                        monMediaPlayListener.onError(mp, what, extra);
                    }
                    // Returning false marks the error as unhandled, so MediaPlayer then calls the
                    // completion listener too.
                    return false;
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (monMediaPlayListener != null) {
                        monMediaPlayListener.onCompletion(mp);
                    }
                }
            });
        }
    }

    private Rec_MediaPaly() {
        initMediaPlay();
    }

    /**
     * onPreparedError covers a missing source or a failed load. The other three callbacks are
     * forwarded from MediaPlayer events.
     */
    public interface onMediaPlayListener {

        public void onPreparedError(MediaPlayer mp);

        public void onError(MediaPlayer mp, int what, int extra);

        public void onPrepared(MediaPlayer mp);

        public void onCompletion(MediaPlayer mp);
    }
}
