/*
 * Checks MediaManager's start methods and the radio session's custom commands against the real
 * media services, bound before and destroyed after each test through TestHost. Each start call
 * gets an already connected browser wrapped in a completed future. The main looper is then idled
 * so the queued commands reach the session, and a second browser reads back what the session
 * holds.
 */
package com.calvetix.joyonline.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionResult;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.TestHost;
import com.calvetix.joyonline.model.Enclosure;
import com.calvetix.joyonline.model.PodcastModel;
import com.calvetix.joyonline.player.data.RadioData;
import com.calvetix.joyonline.player.service.MediaManager;
import com.calvetix.joyonline.player.service.MediaPodcastService;
import com.calvetix.joyonline.player.service.MediaRadioService;
import com.google.common.util.concurrent.Futures;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {

    @Before
    public void bind() {
        TestHost.bindMediaServices();
    }

    @After
    public void release() {
        TestHost.releaseMediaServices();
    }

    @Test
    public void startRadioLeavesTheStationsOnTheRadioSessionAtTheIndex() throws Exception {
        // Three stations; an index of 1 makes Adom the current one.
        List<RadioData> stations = List.of(
                new RadioData("joy", "Joy", "News all day", "http://127.0.0.1:9/joy.m3u8", R.mipmap.ic_launcher, false),
                new RadioData("adom", "Adom", "Music", "http://127.0.0.1:9/adom.m3u8", R.mipmap.ic_launcher, false),
                new RadioData("hitz", "Hitz", "Hits", "http://127.0.0.1:9/hitz.m3u8", R.mipmap.ic_launcher, false));
        // The future is already complete, so startRadio can act on the browser without waiting for
        // a connection.
        MediaManager.startRadio(Futures.immediateFuture(TestHost.connectBrowser(MediaRadioService.class)), stations, 1);
        shadowOf(getMainLooper()).idle();

        // A second browser sees only what the session holds.
        MediaBrowser session = TestHost.connectBrowser(MediaRadioService.class);
        // Each station's id, name and description come back as the item's media id, title and
        // artist.
        assertItems(session, 1, "joy|Joy|News all day", "adom|Adom|Music", "hitz|Hitz|Hits");
    }

    @Test
    public void startPodcastLeavesTheEpisodesOnThePodcastSessionAtTheIndex() throws Exception {
        // Episode ids become the string media ids 11 and 12; index 1 selects the evening show.
        List<PodcastModel> episodes = List.of(episode(11, "Morning show", "First hour"), episode(12, "Evening show", "Last hour"));
        MediaManager.startPodcast(Futures.immediateFuture(TestHost.connectBrowser(MediaPodcastService.class)), episodes, 1);
        shadowOf(getMainLooper()).idle();

        assertItems(TestHost.connectBrowser(MediaPodcastService.class), 1, "11|Morning show|First hour", "12|Evening show|Last hour");
    }

    @Test
    public void skipCommandsOnTheRadioSessionAnswerSuccess() throws Exception {
        MediaBrowser browser = TestHost.connectBrowser(MediaRadioService.class);
        // Both actions go to the radio session as custom commands; idle runs the main looper so
        // the session's answer can arrive before result.get() is read.
        for (String action : List.of("android.media3.session.demo.SKIP_NEXT", "android.media3.session.demo.SKIP_PREVIOUS")) {
            var result = browser.sendCustomCommand(new SessionCommand(action, Bundle.EMPTY), Bundle.EMPTY);
            shadowOf(getMainLooper()).idle();
            assertEquals(SessionResult.RESULT_SUCCESS, result.get().resultCode);
        }
    }

    /**
     * Builds an episode whose mp3 enclosure URL is named after its id, with the launcher icon as
     * channel image.
     */
    private static PodcastModel episode(int id, String title, String description) {
        PodcastModel episode = new PodcastModel(id, title, description, new Enclosure("http://127.0.0.1:9/" + id + ".mp3", "audio/mpeg", 0));
        episode.setChannelImage(R.mipmap.ic_launcher);
        return episode;
    }

    /**
     * Compares the session's queue item by item as mediaId|title|artist, then the current index;
     * the count is checked first, so a queue of the wrong length fails before the loop reads past
     * its end.
     */
    private static void assertItems(MediaBrowser browser, int index, String... items) {
        assertEquals(items.length, browser.getMediaItemCount());
        for (int i = 0; i < items.length; i++) {
            MediaItem item = browser.getMediaItemAt(i);
            assertEquals(items[i], item.mediaId + "|" + item.mediaMetadata.title + "|" + item.mediaMetadata.artist);
        }
        assertEquals(index, browser.getCurrentMediaItemIndex());
    }
}
