/*
 * Drives the radio player screen inside MainActivity under Robolectric and checks it against a
 * MediaBrowser connected to the radio or podcast session service. Each test builds MainActivity
 * and opens the player through openRadio. assertStation then compares the screen's radioData,
 * channelName, channelName1 and tagLineAbove with the browser's current item and metadata. click
 * advances the main looper after each tap so posted work has run before the next check. The tests
 * cover station order and stepping, play and mute, stopping a playing podcast, and taps made
 * before the radio connects.
 */
package com.calvetix.joyonline.view.activity;

import static android.os.Looper.getMainLooper;
import static com.calvetix.joyonline.TestHost.connectBrowser;
import static com.calvetix.joyonline.TestHost.settle;
import static com.calvetix.joyonline.TestHost.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.Player;
import androidx.media3.session.MediaBrowser;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.TestHost;
import com.calvetix.joyonline.model.Enclosure;
import com.calvetix.joyonline.model.PodcastModel;
import com.calvetix.joyonline.player.service.MediaManager;
import com.calvetix.joyonline.player.service.MediaPodcastService;
import com.calvetix.joyonline.player.service.MediaRadioService;
import com.google.common.util.concurrent.Futures;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    @Rule
    public final TestHost host = new TestHost();

    /**
     * Runs the main looper's clock 50 ms past the click, so handlers and delayed posts queued by
     * the click run before the caller asserts.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Compares drawables by ConstantState: drawables loaded from the same resource normally share
     * one state object, so reference equality tells whether the view now shows that resource.
     */
    public static boolean shows(ImageView view, int drawable) {
        return view.getDrawable().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
    }

    /**
     * The player screen is the nav host's primary navigation fragment. The lookup is repeated
     * until that fragment is a PlayerActivity, so the cast on return does not meet the previous
     * screen.
     */
    private static PlayerActivity openRadio(MainActivity activity) {
        activity.openPlayer();
        settle(() -> activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof PlayerActivity);
        return (PlayerActivity) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * The expected title comes from the screen's own radioData at index. The wait covers both the
     * session's current index and channelName, and only then are the metadata, the second title
     * view and the tag line compared exactly, so they do not race the UI update.
     */
    private static void assertStation(PlayerActivity radio, MediaBrowser session, int index) {
        String title = radio.radioData.get(index).getTitle();
        settle(() -> session.getCurrentMediaItemIndex() == index && title.contentEquals(radio.channelName.getText()));
        assertEquals(title, session.getMediaMetadata().title.toString());
        assertEquals(title, radio.channelName1.getText().toString());
        assertEquals(radio.radioData.get(index).getTagLine(), radio.tagLineAbove.getText().toString());
    }

    @Test
    public void radioStartsTheFirstStationAndFollowsTapsAndControls() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayerActivity radio = openRadio(activity);
        MediaBrowser session = connectBrowser(MediaRadioService.class);
        // Six stations are expected. Item i of the session must carry the id of entry i of
        // radioData, so the order on screen and in the player agree.
        settle(() -> session.getMediaItemCount() == 6);
        assertStation(radio, session, 0);
        for (int i = 0; i < 6; i++) {
            assertEquals(radio.radioData.get(i).getId(), session.getMediaItemAt(i).mediaId);
        }

        // Row 3 selects station 3, forword steps to 4 and rewind returns to 3, so each control
        // moves the session index by one.
        tapRow(radio.radioChannel, 3);
        assertStation(radio, session, 3);
        click(activity.findViewById(R.id.forword));
        assertStation(radio, session, 4);
        click(activity.findViewById(R.id.rewind));
        assertStation(radio, session, 3);

        // The streams are remote and never get ready here, so the session is paused from this side first.
        session.pause();
        settle(() -> !session.getPlayWhenReady());
        // The check is on playWhenReady rather than isPlaying, because isPlaying would stay false
        // while the stream never gets ready.
        click(radio.play);
        settle(session::getPlayWhenReady);

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The first tap on volume mutes the music stream and swaps the icon to mute; the second
        // tap unmutes it and restores ic_volume.
        click(radio.volume);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertTrue(shows(radio.volume, R.drawable.mute));
        click(radio.volume);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertTrue(shows(radio.volume, R.drawable.ic_volume));
    }

    @Test
    public void openingTheRadioStopsAPlayingPodcast() throws Exception {
        // The podcast session is started before MainActivity exists, so the radio screen meets a
        // podcast that is already playing.
        MediaBrowser podcast = connectBrowser(MediaPodcastService.class);
        PodcastModel episode = new PodcastModel(1001, "Morning Briefing", "Episode 12", new Enclosure(host.base + "audio/episode-1001.wav", "audio/wav", 0));
        episode.setChannelImage(R.drawable.myjoylogo);
        // Audio runs faster than the clock here: the episode repeats so that it is still playing.
        podcast.setRepeatMode(Player.REPEAT_MODE_ONE);
        // startPodcast gets an already completed future of the browser and a one-episode list
        // starting at index 0, whose audio file is served from host.base.
        MediaManager.startPodcast(Futures.immediateFuture(podcast), List.of(episode), 0);
        settle(podcast::isPlaying);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openRadio(activity);
        // Opening the radio must bring the podcast player to STATE_IDLE, after which isPlaying
        // reads false.
        settle(() -> podcast.getPlaybackState() == Player.STATE_IDLE);
        assertFalse(podcast.isPlaying());
    }

    /**
     * The 90-second timeout bounds the whole test if a tap blocks. The stricter per-tap check
     * below requires each click to return within 10 seconds.
     */
    @Test(timeout = 90_000)
    public void aStepOrPlayTappedBeforeTheRadioConnectsNeitherWaitsNorFails() {
        // Each pass builds a fresh activity, so forword and play are each tapped while the
        // screen's connection is still pending.
        for (int control : new int[]{R.id.forword, R.id.play}) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.openPlayer();
            // The screen starts without the main looper running, so its connection is still pending at the tap.
            activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().executePendingTransactions();
            // System.nanoTime measures wall-clock time, not the looper's clock, so the bound
            // catches a click that blocks the test thread.
            long start = System.nanoTime();
            click(activity.findViewById(control));
            assertTrue(System.nanoTime() - start < Duration.ofSeconds(10).toNanos());
        }
    }
}
