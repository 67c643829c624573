/*
 * Tests two audio players: the debug AudioPlayer singleton, which plays the bundled background
 * clip and switches to a file, and players made by AudioPlayerUtils, whose listener callbacks are
 * recorded as words in calls. setUp makes every media source a 3 s clip in the MediaPlayer shadow,
 * so advancing the main looper by 4 s plays one to its end. Audio focus changes are driven by
 * calling the focus listener taken from the AudioManager shadow directly. Failure paths are
 * followed by watching each created MediaPlayer shadow reach END.
 */
package com.ss.union.game.sdk.core.base.debug.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.ss.union.game.sdk.common.audio.api.AudioPlayerListener;
import com.ss.union.game.sdk.common.audio.player.AudioPlayerUtils;
import com.ss.union.game.sdk.common.util.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    /**
     * Listener callbacks in the order they came, one word each, so a whole sequence can be
     * compared in one assertion.
     */
    private final List<String> calls = new ArrayList<>();
    private final AudioPlayerListener recorder = new AudioPlayerListener() {
        @Override
        public void onPreparing() {
            calls.add("preparing");
        }

        @Override
        public void onStarted() {
            calls.add("started");
        }

        @Override
        public void onPaused() {
            calls.add("paused");
        }

        @Override
        public void onStopped() {
            calls.add("stopped");
        }

        @Override
        public void onCompleted() {
            calls.add("completed");
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            calls.add("error");
        }
    };

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Every source, the bundled asset included, is a 3 s clip to the media player shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Runs what is due on the main looper without moving its clock; that is enough for preparation
     * to finish but never for a 3 s clip to end.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backgroundMusicLoopsTheAssetAndFilePlaybackReplacesIt() {
        AudioPlayer.getInstance().playBgm();
        idle();
        // The singleton's player field is read directly; its data source shows which clip is
        // loaded.
        assertEquals("assets://music_suwei.mp3", AudioPlayer.getInstance().player.getDataSource());
        assertTrue(AudioPlayer.getInstance().player.isPlaying());

        AudioPlayer.getInstance().play("/sdcard/voice.mp3");
        idle();
        // Playing a file replaces the background clip as the player's source.
        assertEquals("/sdcard/voice.mp3", AudioPlayer.getInstance().player.getDataSource());
        assertTrue(AudioPlayer.getInstance().player.isPlaying());

        AudioPlayer.getInstance().stop();
        // stop leaves no player object at all, not just a stopped one.
        assertNull(AudioPlayer.getInstance().player);
    }

    @Test
    public void playerTellsItsListenerAndResumesOnlyAfterAFocusLoss() {
        // Fully qualified because this package has its own AudioPlayer class.
        com.ss.union.game.sdk.common.audio.api.AudioPlayer player = AudioPlayerUtils.createPlayer().setListener(recorder);
        player.play("/sdcard/voice.mp3");
        idle();
        // Pausing then starting the running clip adds the paused entry and a second started entry.
        player.pause();
        player.start();
        // 4 s is past the 3 s clip, so completed is the final callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("preparing", "started", "paused", "started", "completed"), calls);

        player.play("/sdcard/voice.mp3");
        idle();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The listener from the most recent focus request is the one this play registered.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        // A focus gain after a transient loss resumes playback on its own.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());
        // A pause of the player's own stays a pause on the next focus gain.
        player.pause();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(player.isPlaying());
        // So does one made while the focus is away.
        player.start();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        player.pause();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(player.isPlaying());

        // stop ends with a stopped callback and clears the data source.
        player.stop();
        assertEquals("stopped", calls.get(calls.size() - 1));
        assertNull(player.getDataSource());
    }

    @Test
    public void aSourceThatFailsReportsAnErrorAndItsPlayerIsReleased() {
        List<ShadowMediaPlayer> made = new ArrayList<>();
        // Collects every MediaPlayer shadow in creation order, so each one's state can be checked
        // afterwards; index 0 belongs to the failing asset.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> made.add(shadow));
        com.ss.union.game.sdk.common.audio.api.AudioPlayer player = AudioPlayerUtils.createPlayer().setListener(recorder);
        player.playAsset("no_such_sound.mp3");
        // The asset does not exist, so the failure is reported synchronously, without any idle:
        // preparing then error, and no started.
        assertEquals(List.of("preparing", "error"), calls);
        player.play("/sdcard/voice.mp3");
        idle();
        // By the time the next source plays, the failed first player has been released.
        assertEquals(ShadowMediaPlayer.State.END, made.get(0).getState());
        assertTrue(player.isPlaying());

        // Measuring a clip whose preparation fails gives 0 and releases its player.
        List<Integer> durations = new ArrayList<>();
        AudioPlayerUtils.getDuration("/sdcard/broken.mp3", durations::add);
        // Index 2 is the third player made in this test, after the failed asset's and the file's,
        // so it is the one getDuration opened; firing its error listener makes its preparation
        // fail.
        made.get(2).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(List.of(0), durations);
        assertEquals(ShadowMediaPlayer.State.END, made.get(2).getState());
    }
}
