/*
 * Controls one audio source: play from an asset path or a data string, pause, seek, read the
 * position and buffer, and release. setListener takes an AudioPlayerListener for playback state
 * callbacks.
 */
package com.ss.union.game.sdk.common.audio.api;

/**
 * 音频播放器; the setters return the player so they can be chained.
 */
public interface AudioPlayer {
    void playAsset(String assetsPath);

    void play(String data);

    void togglePlayPause();

    void start();

    void pause();

    void stop();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int millis);

    boolean isPlaying();

    int getBufferPercent();

    void release();

    String getDataSource();

    AudioPlayer setLooping(boolean loop);

    AudioPlayer setVolume(float left, float right);

    AudioPlayer setListener(AudioPlayerListener listener);
}
