package com.ss.union.game.sdk.common.audio.api;

/**
 * 播放状态回调; every method is empty, so a listener overrides only what it needs.
 */
public class AudioPlayerListener {
    public void onPreparing() {
    }

    public void onStarted() {
    }

    public void onPaused() {
    }

    public void onStopped() {
    }

    public void onCompleted() {
    }

    /**
     * The buffered share is given as a percent.
     */
    public void onBufferingUpdate(int percent) {
    }

    public void onBufferingStart() {
    }

    public void onBufferingEnd() {
    }

    public void onSeekStart() {
    }

    public void onSeekComplete() {
    }

    /**
     * Progress and duration in milliseconds, on whole seconds.
     */
    public void onProgress(int progress, int duration, int buffer) {
    }

    /**
     * The code and message come from the player in use.
     */
    public void onError(int errorCode, String errorMsg) {
    }
}
