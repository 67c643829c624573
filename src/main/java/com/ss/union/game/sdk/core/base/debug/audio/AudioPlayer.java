/*
 * Lazily created singleton that wraps at most one looping player from the common audio library.
 * playBgm and play release the old player and start a fresh one only when nothing is playing, or,
 * for play, when a different source is playing. stop and every listener callback release the
 * player and clear the reference, so the next play call builds a new player.
 */
package com.ss.union.game.sdk.core.base.debug.audio;

import com.ss.union.game.sdk.common.audio.api.AudioPlayerListener;
import com.ss.union.game.sdk.common.audio.player.AudioPlayerUtils;

public class AudioPlayer {
    private volatile static AudioPlayer instance;

    com.ss.union.game.sdk.common.audio.api.AudioPlayer player;

    /**
     * Double-checked locking: the volatile field lets the unlocked null check skip the lock once
     * the instance exists.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    private AudioPlayer() {
    }

    public void playBgm() {
        if (player == null || !player.isPlaying()) {
            release();
            player = createPlayer();
            player.playAsset("music_suwei.mp3");
        }
    }

    public void play(String fileName) {
        // While a player is playing, a call with the same file does nothing and a call with a
        // different file restarts playback. Any call while no player is playing starts a new one.
        if (player == null || !player.isPlaying() || !player.getDataSource().equals(fileName)) {
            release();
            player = createPlayer();
            player.play(fileName);
        }
    }

    public void stop() {
        release();
    }

    private com.ss.union.game.sdk.common.audio.api.AudioPlayer createPlayer() {
        // Completion, error and stop each release the player, so a finished or failed player is
        // never reused.
        return AudioPlayerUtils.createPlayer().setLooping(true)
                .setListener(new AudioPlayerListener() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        release();
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        super.onError(error, errorMsg);
                        release();
                    }

                    @Override
                    public void onStopped() {
                        super.onStopped();
                        release();
                    }
                });
    }

    private void release() {
        if (player != null) {
            player.release();
        }
        // The reference is cleared even when it was already null, because the play methods treat a
        // null player as idle.
        player = null;
    }
}
