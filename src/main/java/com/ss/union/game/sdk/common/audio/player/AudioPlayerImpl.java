/*
 * Wraps one Android MediaPlayer at a time and drives it through a small state machine, with
 * callbacks to a single AudioPlayerListener. play stops any current playback, records the source
 * with a target state of STARTED, and opens a new player that prepares asynchronously. Calls made
 * before preparation only update targetState, which the prepared listener then acts on. While
 * playing, a main-thread Handler reports progress about once per second; audio focus is requested
 * on open and abandoned on stop, completion or error, and a focus gain resumes only a pause caused
 * by focus loss.
 */
package com.ss.union.game.sdk.common.audio.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.audio.api.AudioPlayer;
import com.ss.union.game.sdk.common.audio.api.AudioPlayerListener;
import com.ss.union.game.sdk.common.util.AppContextHolder;

/** 播放音频的类.
 * {@link AudioPlayerImpl#play(String)} 传入指定的音频进行播放
 */
class AudioPlayerImpl implements AudioPlayer {

    /** 各种播放状态*/
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    /**
     * Used only as a targetState: togglePlayPause sets it before preparation, and the prepared
     * listener then calls togglePlayPause again, which starts playback.
     */
    private static final int STATE_PENDING_START = 6;// 准备中，准备完成后开始
    /** Assets路径的前缀*/
    private static final String ASSETS_PREFIX = "assets://";

    /**
     * state tracks the live MediaPlayer, while targetState holds what a caller asked for before
     * the player was prepared.
     */
    private int state = STATE_IDLE;// 当前状态
    private int targetState = STATE_IDLE;// 目标状态
    /**
     * Set true right after a focus-loss pause and cleared by every pause or stop call, so only a
     * pause made by the focus listener itself survives to the next AUDIOFOCUS_GAIN.
     */
    private boolean pausedByFocusLoss = false; // 焦点丢失

    private AudioFocusRequest audioFocusRequest; // audio 焦点请求
    AudioManager audioManager; // AudioManager，用来获取焦点

    private MediaPlayer mediaPlayer;// 播放器
    private String dataSource;
    private AudioPlayerListener listener;
    /**
     * Last percentage from the buffering listener; reset to 0 when stop releases a prepared
     * player.
     */
    private int bufferPercent = 0;

    /**
     * Bound to the main looper and used only for the progress task, so stopProgressUpdates can
     * clear all of its messages.
     */
    private Handler handler;
    /**
     * looping and the two volumes are kept so they can be applied to each new MediaPlayer, and the
     * volume again on every start and after a focus-driven resume.
     */
    private boolean looping = false;
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Only the current player acts on targetState; a player that a later play has replaced
            // is released here instead.
            if (mp == mediaPlayer) {
                state = STATE_PREPARED;
                // Example: play, then togglePlayPause before preparation, leaves targetState at
                // PENDING_START; state is now PREPARED, so togglePlayPause finds the player not
                // playing and starts it.
                if (targetState == STATE_PENDING_START) {
                    togglePlayPause();
                } else if (targetState == STATE_STARTED) {
                    start();
                } else if (targetState == STATE_PAUSED) {
                    pause();
                } else if (targetState == STATE_IDLE) {
                    // A stop requested before preparation is carried out now, releasing this
                    // player.
                    stop();
                }
            } else {
                try {
                    // 不是目标，释放它
                    mp.stop();
                    mp.reset();
                    mp.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Progress is sent once more as duration over duration, so the listener sees the end
            // position before onCompleted; notifyCompleted also abandons focus.
            state = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            notifyProgress(getDuration(), getDuration(), getBufferPercent());
            notifyCompleted();
            stopProgressUpdates();
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercent = percent;
            notifyBufferingUpdate(percent);
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mp != mediaPlayer) {
                // A player that play() has replaced is only released; the current one goes on.
                mp.release();
                return true;
            }
            state = STATE_ERROR;
            targetState = STATE_ERROR;
            String msg = "";
            // The message is chosen from extra first, then from what, and both codes are appended;
            // for example what=1, extra=-1004 gives the network message followed by (1,-1004).
            if (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                msg = "网络出错";
            } else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                msg = "抱歉，该音频不适合在此设备上播放。";
            } else {
                msg = "无法播放此音频。";
            }
            msg += "(" + what + "," + extra + ")";

            notifyError(what, msg);
            stopProgressUpdates();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            notifySeekComplete();
        }
    };
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    notifyBufferingStart();
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    notifyBufferingEnd();
                    break;

            }

            // Returning false leaves info events unhandled; buffering start and end are only
            // forwarded.
            return false;
        }
    };

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // All three kinds of loss are handled alike: if playing, pause, then mark the pause as
            // focus-driven after pause has cleared the flag.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (!isPlaying()) {
                        return;
                    }
                    // 停止播放
                    pause();
                    pausedByFocusLoss = true;

                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (!isPlaying()) {
                        return;
                    }
                    pause();
                    pausedByFocusLoss = true;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (!isPlaying()) {
                        return;
                    }
                    pause();
                    pausedByFocusLoss = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Only playback paused by focus loss resumes on gain; a pause the user
                    // requested stays paused.
                    if (pausedByFocusLoss) {
                        pausedByFocusLoss = false;
                        // 恢复调用方设置的音量
                        setVolume(leftVolume, rightVolume);
                        // 开始播放
                        start();
                        break;
                    }

            }
        }
    };

    /**
     * Only the factory method creates instances, so each gets its own handler and an AudioManager
     * from the app context.
     */
    private AudioPlayerImpl() {
        initHandler();
        initAudioManager();
    }

    public static AudioPlayerImpl newInstance() {
        return new AudioPlayerImpl();
    }

    @Override
    public void playAsset(String assetsPath) {
        // The prefix tells openAndPrepare to read the file from the app's assets instead of
        // treating it as a path or URL.
        play(ASSETS_PREFIX + assetsPath);
    }

    @Override
    public void play(String data) {
        // 先停止
        stop();
        dataSource = data;
        // STARTED as the target makes the prepared listener call start as soon as preparation
        // finishes.
        targetState = STATE_STARTED;
        openAndPrepare();
    }

    @Override
    public void togglePlayPause() {
        // Before preparation the toggle cannot choose between play and pause, so it records
        // PENDING_START and the prepared listener resolves it.
        if (isInPlaybackState()) {
            if (!isPlaying()) {
                start();
            } else {
                pause();
            }
        } else {
            // 未准备好，等准备好之后播放
            targetState = STATE_PENDING_START;

        }
    }

    @Override
    public void start() {
        // The listener is told started and the progress loop restarts even if the player was
        // already playing, and the stored volume is applied each time.
        if (isInPlaybackState()) {
            if (!isPlaying()) {
                mediaPlayer.start();
            }
            state = STATE_STARTED;
            notifyStarted();
            updateProgress();
            mediaPlayer.setVolume(leftVolume, rightVolume);
        } else {
            // Before preparation only the target changes; the prepared listener will call start.
            targetState = STATE_STARTED;
        }

    }

    @Override
    public void pause() {
        // A pause or stop of the caller's own is not undone by a later focus gain.
        pausedByFocusLoss = false;
        if (isInPlaybackState()) {
            if (isPlaying()) {
                mediaPlayer.pause();
            }
            notifyPaused();
            stopProgressUpdates();
            state = STATE_PAUSED;
        } else {
            // Before preparation this makes the prepared listener pause the player instead of
            // starting it.
            targetState = STATE_PAUSED;
        }

    }

    @Override
    public void stop() {
        // The same not-prepared rule as in play(): only targetState changes, and the player is
        // released later in the prepared listener. A player in error never prepares, so it is
        // released here.
        pausedByFocusLoss = false;
        if (isInPlaybackState()) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
            } catch (Throwable e) {

            } finally {
                // The finally block resets every field even if release throws, so the next play
                // builds a fresh player from IDLE.
                state = STATE_IDLE;
                targetState = STATE_IDLE;
                dataSource = null;
                mediaPlayer = null;
                bufferPercent = 0;
                stopProgressUpdates();
            }

            // notifyStopped also abandons audio focus; the not-prepared branch below does not
            // reach it.
            notifyStopped();
        } else {
            targetState = STATE_IDLE;
            if (state == STATE_ERROR && mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    @Override
    public int getDuration() {
        // Zero before preparation, after stop or after an error, since MediaPlayer is not queried
        // then.
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }

    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public void seekTo(int millis) {
        // Seeks before preparation are dropped, not deferred; onSeekStart fires here and
        // onSeekComplete comes from the seek listener.
        if (isInPlaybackState()) {
            notifySeekStart();
            mediaPlayer.seekTo(millis);
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    @Override
    public void release() {
        // stop runs while the listener is still set, so a prepared player's stop callback still
        // reaches it.
        stop();
        listener = null;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }


    @Override
    public AudioPlayer setLooping(boolean loop) {
        // Kept for players created later and applied to the current one, if there is one.
        looping = loop;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }

        return this;
    }

    @Override
    public AudioPlayer setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
        return this;
    }

    @Override
    public AudioPlayer setListener(AudioPlayerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Any state except IDLE, INITIALIZED and ERROR counts, given a live player; this gates every
     * query and transport call made on MediaPlayer.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null &&
                state != STATE_ERROR &&
                state != STATE_IDLE &&
                state != STATE_INITIALIZED;
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * Reschedules itself toward the next whole second while STARTED. Example: at 2040 ms mod is
     * 40, so progress 2000 and the duration floored to whole seconds are sent, and the next run is
     * 960 ms later; at 2350 ms nothing is sent and the next run comes 650 ms later.
     */
    private void updateProgress() {
        // Removing pending runs first keeps a single progress chain when start is called
        // repeatedly.
        stopProgressUpdates();
        if (state == STATE_STARTED) {
            int progress = getCurrentPosition();
            int mod = progress % 1000;
            if (mod < 100) {
                notifyProgress(progress / 1000 * 1000, getDuration() / 1000 * 1000, getBufferPercent());
            }
            handler.postDelayed(progressTask, 1000 - mod);
        }
    }

    private void stopProgressUpdates() {
        // A null token removes every callback and message on this handler, which only ever carries
        // progress runs.
        handler.removeCallbacksAndMessages(null);
    }

    private void openAndPrepare() {
        try {
            // INITIALIZED keeps isInPlaybackState false until the prepared listener sets PREPARED.
            state = STATE_INITIALIZED;
            notifyPreparing();
            mediaPlayer = new MediaPlayer();
            // 设置播放源
            if (dataSource.startsWith(ASSETS_PREFIX)) {
                // With the prefix removed, the rest is opened as a path inside assets; the
                // descriptor's offset and length pick out the file within the package.
                AssetFileDescriptor descriptor = AppContextHolder.getContext().getAssets().openFd(dataSource.replace(ASSETS_PREFIX, ""));

                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } else {
                mediaPlayer.setDataSource(dataSource);
            }
            // 设置播放音频类型 （音乐类型）
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 设置监听器
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            // 设置是否循环播放
            mediaPlayer.setLooping(looping);
            // 请求音频焦点，不让其他App播放
            requestAudioFocus();
            // 异步准备，准备完成后按目标状态处理
            mediaPlayer.prepareAsync();
        } catch (Throwable e) {
            // An open failure goes the way of a player error: state ERROR and an error callback.
            e.printStackTrace();
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }


    private void initAudioManager() {
        audioManager = (AudioManager) AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 请求音频焦点，不让其他App播放
     */
    private void requestAudioFocus() {
        // The manager is looked up again if construction got none; without one, playback goes on
        // with no focus request.
        if (audioManager == null) {
            initAudioManager();
        }
        if (audioManager == null) {
            return;
        }
        // Before Android O focus is requested by stream type; from O on one AudioFocusRequest is
        // built once and reused, so the same object is passed when abandoning.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            if (audioFocusRequest == null) {
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(
                                new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_MEDIA)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                        .build()
                        )
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(audioFocusListener)
                        .build();
            }
            audioManager.requestAudioFocus(audioFocusRequest);

        }
    }

    /**
     * 释放音频焦点
     */
    private void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocus(audioFocusListener);
        } else {
            // Nothing to abandon on O and above if focus was never requested.
            if (audioFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
            }

        }
    }

    /**
     * Every notify helper skips a null listener, as after release; the stop, completion and error
     * helpers abandon focus whether or not a listener is set.
     */
    private void notifyPreparing() {
        if (listener != null) {
            listener.onPreparing();
        }
    }

    private void notifyStarted() {
        if (listener != null) {
            listener.onStarted();
        }
    }

    private void notifyStopped() {
        if (listener != null) {
            listener.onStopped();
        }
        abandonAudioFocus();
    }

    private void notifyCompleted() {
        if (listener != null) {
            listener.onCompleted();
        }
        abandonAudioFocus();
    }


    private void notifyPaused() {
        if (listener != null) {
            listener.onPaused();
        }
    }

    private void notifyBufferingUpdate(int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    private void notifyBufferingStart() {
        if (listener != null) {
            listener.onBufferingStart();
        }
    }

    private void notifyBufferingEnd() {
        if (listener != null) {
            listener.onBufferingEnd();
        }
    }

    private void notifySeekStart() {
        if (listener != null) {
            listener.onSeekStart();
        }
    }

    private void notifySeekComplete() {
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    private void notifyProgress(int progress, int duration, int buffer) {
        if (listener != null) {
            listener.onProgress(progress, duration, buffer);
        }
    }

    private void notifyError(int errorCode, String errMsg) {
        if (listener != null) {
            listener.onError(errorCode, errMsg);
        }
        abandonAudioFocus();
    }

}
