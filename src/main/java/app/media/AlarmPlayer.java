package app.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.blankj.utilcode.util.LogUtils;

/**
 * Plays the app's alert and notice sounds and voice messages, one at a time. Starting a sound
 * stops the one before it. Screens pause and resume it with their own lifecycle and release it
 * when they close.
 */
public class AlarmPlayer {
    private static AlarmPlayer instance;
    private MediaPlayer player;
    private boolean paused;

    private AlarmPlayer() {
    }

    public static synchronized AlarmPlayer getInstance() {
        if (instance == null) {
            instance = new AlarmPlayer();
        }
        return instance;
    }

    /**
     * Plays a raw resource once, such as R.raw.fence_alert.
     */
    public void play(Context context, int rawId) {
        playRaw(context, rawId);
    }

    public synchronized void playRaw(Context context, int rawId) {
        release();
        player = MediaPlayer.create(context.getApplicationContext(), rawId);
        if (player == null) {
            LogUtils.e("AlarmPlayer", "cannot play raw resource " + rawId);
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                release(mediaPlayer);
            }
        });
        player.start();
    }

    /**
     * Plays an audio file, such as a recorded voice message. The listener hears when it ends;
     * a file that cannot be opened is reported in the log and nothing plays.
     */
    public synchronized void playFile(String path, final MediaPlayer.OnCompletionListener listener) {
        release();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            LogUtils.e("AlarmPlayer", "cannot play " + path, e);
            mediaPlayer.release();
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release(mp);
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
        player = mediaPlayer;
        player.start();
    }

    /**
     * Pauses a sound that is playing; resume() continues it.
     */
    public synchronized void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public synchronized void resume() {
        if (player != null && paused) {
            player.start();
        }
        paused = false;
    }

    /**
     * Stops and frees the current sound, if any.
     */
    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        paused = false;
    }

    private synchronized void release(MediaPlayer finished) {
        if (player == finished) {
            release();
        } else {
            finished.release();
        }
    }
}
