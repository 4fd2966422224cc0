/*
 * Holds at most one MediaPlayer for the whole process. playMedia always stops and releases the
 * previous player first. Preparation is asynchronous: the clip starts, and its length is reported,
 * only in the prepared callback. Both methods are synchronized on the one instance.
 */
package cn.lorrolor.video.camera;

import android.media.MediaPlayer;
import android.view.Surface;

import cn.lorrolor.video.OnMediaplayerPrepared;

/** Plays the clip just recorded, looping on the camera screen's surface until stopped. */
public class MediaPlayerManager {
    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();
    private MediaPlayer player;

    public static MediaPlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void playMedia(Surface surface, String path, MediaPlayer.OnCompletionListener completion,
                                       final OnMediaplayerPrepared prepared) {
        // Releases any earlier player so two clips never share the surface.
        stopMedia();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setSurface(surface);
            player.setLooping(true);
            player.setOnCompletionListener(completion);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (prepared != null) {
                        prepared.onDuration(mp.getDuration());
                    }
                    mp.start();
                }
            });
            // Returns at once; start() happens later in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // On a bad path or surface, the half-built player is released and `player` is left
            // null.
            stopMedia();
        }
    }

    public synchronized void stopMedia() {
        if (player != null) {
            try {
                // stop() throws on a player that never got prepared, so the exception is swallowed
                // and release still runs.
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            player.release();
            player = null;
        }
    }
}
