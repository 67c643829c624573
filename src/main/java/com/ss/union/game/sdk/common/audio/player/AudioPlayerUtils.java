/*
 * Creates players and measures a file's duration with a throwaway MediaPlayer. getDuration
 * prepares the source asynchronously, reports its length in milliseconds through the callback and
 * releases the player; a failure to open or prepare reports 0 instead.
 */
package com.ss.union.game.sdk.common.audio.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ss.union.game.sdk.common.audio.api.AudioPlayer;
import com.ss.union.game.sdk.common.control.DurationCallback;

/** 播放音频的工具类*/
public class AudioPlayerUtils {

    /** 创建一个播放自定义音频的播放器*/
    public static AudioPlayer createPlayer() {
        // Each call returns a new, independent player.
        return AudioPlayerImpl.newInstance();
    }


    /**
     * @param path             播放路径
     * @param durationCallback 播放时长回调
     */
    public static void getDuration(String path, final DurationCallback durationCallback) {
        // Without a callback there is nothing to report to, so no player is created.
        if (durationCallback == null) {
            return;
        }

        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // A failed preparation is reported as a duration of 0, as a failed open is below.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    durationCallback.onDuration(0);
                    return true;
                }
            });
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Duration is read before release, since a released player can no longer be
                    // queried; it may be -1 for a source with no known length.
                    durationCallback.onDuration(mp.getDuration());
                    try {
                        mp.release();
                    } catch (Throwable sub) {

                    }

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            // An exception from setDataSource or prepareAsync lands here; the player is released
            // and 0 is reported at once, on the caller's thread.
            player.release();
            durationCallback.onDuration(0);
        }

    }
}
