package com.calvetix.joyonline.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.Player;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionToken;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.TestHost;
import com.calvetix.joyonline.model.Enclosure;
import com.calvetix.joyonline.model.PodcastModel;
import com.calvetix.joyonline.player.service.MediaManager;
import com.calvetix.joyonline.player.service.MediaPodcastService;
import com.calvetix.joyonline.player.service.MediaRadioService;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    private String base;

    @Before
    public void host() {
        // Frames only when the clock moves: the app's spinners animate without end.
        ShadowChoreographer.setPaused(true);
        base = TestHost.startBackend();
        TestHost.bindMediaServices();
    }

    @After
    public void release() {
        TestHost.releaseMediaServices();
    }

    /** Runs the main looper (and lets the backend and the player threads answer) until done holds. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A browser on a bound session; the looper runs while it connects (the screens' own browsers connect too). */
    public static MediaBrowser browser(Class<? extends MediaSessionService> service) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ListenableFuture<MediaBrowser> future =
                new MediaBrowser.Builder(app, new SessionToken(app, new ComponentName(app, service))).buildAsync();
        settle(future::isDone);
        return future.get();
    }

    /** A finger tap on one row of a list. */
    public static void tapRow(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static boolean shows(ImageView view, int drawable) {
        return view.getDrawable().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
    }

    private static PlayerActivity openRadio(MainActivity activity) throws InterruptedException {
        activity.openPlayer();
        settle(() -> activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof PlayerActivity);
        return (PlayerActivity) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void assertStation(PlayerActivity radio, MediaBrowser session, int index) throws InterruptedException {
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
        MediaBrowser session = browser(MediaRadioService.class);
        settle(() -> session.getMediaItemCount() == 6);
        assertStation(radio, session, 0);
        for (int i = 0; i < 6; i++) {
            assertEquals(radio.radioData.get(i).getId(), session.getMediaItemAt(i).mediaId);
        }

        tapRow(radio.radioChannel, 3);
        assertStation(radio, session, 3);
        click(activity.findViewById(R.id.forword));
        assertStation(radio, session, 4);
        click(activity.findViewById(R.id.rewind));
        assertStation(radio, session, 3);

        // The streams are remote and never get ready here, so the session is paused from this side first.
        session.pause();
        settle(() -> !session.getPlayWhenReady());
        click(radio.play);
        settle(session::getPlayWhenReady);

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        click(radio.volume);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertTrue(shows(radio.volume, R.drawable.mute));
        click(radio.volume);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertTrue(shows(radio.volume, R.drawable.ic_volume));
    }

    @Test
    public void openingTheRadioStopsAPlayingPodcast() throws Exception {
        MediaBrowser podcast = browser(MediaPodcastService.class);
        PodcastModel episode = new PodcastModel(1001, "Morning Briefing", "Episode 12", new Enclosure(base + "audio/episode-1001.wav", "audio/wav", 0));
        episode.setChannelImage(R.drawable.myjoylogo);
        // Audio runs faster than the clock here: the episode repeats so that it is still playing.
        podcast.setRepeatMode(Player.REPEAT_MODE_ONE);
        MediaManager.startPodcast(Futures.immediateFuture(podcast), List.of(episode), 0);
        settle(podcast::isPlaying);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openRadio(activity);
        settle(() -> podcast.getPlaybackState() == Player.STATE_IDLE);
        assertFalse(podcast.isPlaying());
    }
}
