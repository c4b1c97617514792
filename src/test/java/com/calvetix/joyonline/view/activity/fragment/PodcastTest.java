/*
 * Drives the podcast tab of MainActivity under Robolectric against the stub backend that the
 * TestHost rule serves. openTab builds the activity, pages the view pager to item 6 and waits for
 * the tab to hold three collections. openShows goes one step further by tapping the first
 * collection and waiting for its shows screen to list two shows. The tests cover the stored token
 * and its year, paging and playback controls observed through a MediaBrowser on
 * MediaPodcastService, the mini player, and the messages shown when the backend is stopped. tab()
 * and screens() find fragments through the nav host's child fragment manager.
 */
package com.calvetix.joyonline.view.activity.fragment;

import static com.calvetix.joyonline.TestHost.connectBrowser;
import static com.calvetix.joyonline.TestHost.settle;
import static com.calvetix.joyonline.TestHost.tapRow;
import static com.calvetix.joyonline.view.activity.RadioTest.click;
import static com.calvetix.joyonline.view.activity.RadioTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.common.Player;
import androidx.media3.session.MediaBrowser;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.TestHost;
import com.calvetix.joyonline.adapter.PodCast_Player_Adapter;
import com.calvetix.joyonline.player.service.MediaPodcastService;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.utility.Constants;
import com.calvetix.joyonline.view.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubbackend.StubBackend;

import java.net.URI;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PodcastTest {

    /**
     * host.base carries the stub backend's address, whose port the failure test reuses to restart
     * the backend.
     */
    @Rule
    public final TestHost host = new TestHost();

    /**
     * Set by openTab or by the failure test's loop; tab() and screens() read it, so it must be set
     * before either is called.
     */
    private MainActivity activity;

    /**
     * Waits in two steps: first for the fragment and its view to exist, then for its collection
     * list. The first wait must come first because tab() returns null until the pager has created
     * the page.
     */
    private PodcastFragment openTab() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(6, false);
        settle(() -> tab() != null && tab().getView() != null);
        PodcastFragment tab = tab();
        // Three is the number of collections the stub backend serves; the tests read rows only
        // after this.
        settle(() -> tab.collectionLists.size() == 3);
        return tab;
    }

    /** The podcast tab's first collection, opened: its shows screen. */
    private PodcastShowsFragment openShows() throws Exception {
        PodcastFragment tab = openTab();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        tapRow(tab.postCastChannelList, 0);
        // Navigation is asynchronous, so the destination is polled rather than read right after
        // the tap.
        settle(() -> nav.getCurrentDestination().getId() == R.id.podcastShowsFragment);
        // The primary navigation fragment is the destination now on screen; the cast holds once
        // the wait above has passed.
        PodcastShowsFragment shows = (PodcastShowsFragment) screens().getPrimaryNavigationFragment();
        settle(() -> shows.showData.size() == 2);
        return shows;
    }

    private PodcastFragment tab() {
        // The tab lives in the home screen's own fragment manager.
        for (Fragment f : screens().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof PodcastFragment) return (PodcastFragment) page;
            }
        }
        return null;
    }

    /**
     * Fails with a NullPointerException if the activity has no nav host fragment yet.
     */
    private androidx.fragment.app.FragmentManager screens() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager();
    }

    /**
     * Returns null when the row is not bound (for example off screen), so callers treat it as not
     * playing.
     */
    private static ImageView rowPlay(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView.findViewById(R.id.play);
    }

    /**
     * A row counts as playing only when it is bound and its play icon shows the pause drawable.
     */
    private static boolean marked(RecyclerView list, int position) {
        ImageView play = rowPlay(list, position);
        return play != null && shows(play, R.drawable.ic_pause_black_24dp);
    }

    /**
     * Returns the media id of the session's current item, or null when nothing is loaded.
     */
    private static String playing(MediaBrowser session) {
        return session.getCurrentMediaItem() == null ? null : session.getCurrentMediaItem().mediaId;
    }

    @Test
    public void tabGetsATokenStoresItsYearAndListsTheCollections() throws Exception {
        PodcastFragment tab = openTab();
        assertTrue(Application.shardPref.getString("token", "").startsWith("Bearer "));
        Calendar issued = Calendar.getInstance();
        // The default of 0 reads as the 1970 epoch, so the year check fails if no issue time was
        // stored.
        issued.setTimeInMillis(Application.shardPref.getLong(Constants.Pref.TokenYear, 0));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), issued.get(Calendar.YEAR));
        // Rows bind after layout, so the first row is awaited before its collection name is read.
        settle(() -> tab.postCastChannelList.findViewHolderForAdapterPosition(0) != null);
        assertEquals("News and Talk", ((TextView) tab.postCastChannelList.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.collectionName)).getText().toString());
    }

    @Test
    public void aRefusedTokenIsRenewedAndTheListStillLoads() throws Exception {
        // The stored year is the current one, so the token is not stale by date. Since openTab
        // still reaches three collections, the list loaded and the token was replaced.
        Application.shardPref.edit().putString("token", "Bearer refused")
                .putLong(Constants.Pref.TokenYear, System.currentTimeMillis()).commit();
        openTab();
        assertNotEquals("Bearer refused", Application.shardPref.getString("token", ""));
    }

    @Test
    public void collectionShowsAndEpisodePlayerWithPagingControlsAndMiniPlayer() throws Exception {
        // Connected before the screens open so the session can observe playback from the first
        // tap.
        MediaBrowser session = connectBrowser(MediaPodcastService.class);
        // Audio runs faster than the clock here: each episode repeats so that the playing one stays put.
        session.setRepeatMode(Player.REPEAT_MODE_ONE);
        PodcastShowsFragment shows = openShows();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals("News and Talk", ((TextView) shows.getView().findViewById(R.id.title)).getText().toString());

        tapRow(shows.showList, 0);
        settle(() -> nav.getCurrentDestination().getId() == R.id.podcastPlayerFragment);
        // The first show's row carries episode id "11" as its navigation argument.
        assertEquals("11", nav.getCurrentBackStackEntry().getArguments().getString("episodeId"));
        PodcastPlayerFragment player = (PodcastPlayerFragment) screens().getPrimaryNavigationFragment();
        RecyclerView episodes = player.radioChannel;

        // First page: ten episodes; the first one plays and is marked.
        settle(() -> episodes.getAdapter().getItemCount() == 10 && session.isPlaying() && marked(episodes, 0));
        assertEquals("1001", playing(session));
        // Scrolling to the end loads the next (last) page, with the ad row; after that nothing more is asked.
        episodes.scrollToPosition(9);
        // Ten episodes plus two more plus one ad row give 13. Positions 0 to 9 hold 1001 to 1010,
        // 10 holds 1011, 11 is the ad and 12 holds 1012.
        settle(() -> episodes.getAdapter().getItemCount() == 13);
        assertEquals(PodCast_Player_Adapter.ADS_VIEW, episodes.getAdapter().getItemViewType(11));
        episodes.scrollToPosition(12);
        // The next scroll to the end asks again and only gets the toast, so the count stays at 13.
        settle(() -> "No more videos".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, episodes.getAdapter().getItemCount());

        // Row 3 is the fourth episode, 1004, so the mark moves there from row 0.
        tapRow(episodes, 3);
        settle(() -> "1004".equals(playing(session)) && session.isPlaying() && marked(episodes, 3) && !marked(episodes, 0));
        click(player.play);
        settle(() -> !session.getPlayWhenReady());
        // Progress 3 with fromUser true seeks to 3000 ms, so one progress step is one second.
        shadowOf(player.seekPlayerProgress).getOnSeekBarChangeListener().onProgressChanged(player.seekPlayerProgress, 3, true);
        settle(() -> session.getCurrentPosition() == 3000);
        // Paused, the position stays put: previous goes back an episode only within an episode's first 3 s.
        click(player.getView().findViewById(R.id.nextChannel));
        settle(() -> "1005".equals(playing(session)) && marked(episodes, 4));
        click(player.getView().findViewById(R.id.priviousChannel));
        // The new episode is still at its start, inside the 3 s window, so previous steps back to
        // 1004 instead of restarting 1005.
        settle(() -> "1004".equals(playing(session)));
        click(player.play);
        settle(session::isPlaying);
        click(player.getView().findViewById(R.id.stopPlayer));
        // Stop leaves the player idle rather than paused, which the next row tap must recover
        // from.
        settle(() -> session.getPlaybackState() == Player.STATE_IDLE);
        // A tap on the stopped episode's row starts it again.
        tapRow(episodes, 3);
        settle(() -> session.isPlaying() && marked(episodes, 3));

        // The episode right after the ad row is the one that plays.
        tapRow(episodes, 12);
        // Because of the ad at 11, position 12 maps to 1012 and not 1011.
        settle(() -> "1012".equals(playing(session)) && session.isPlaying() && marked(episodes, 12));
        tapRow(episodes, 2);
        settle(() -> "1003".equals(playing(session)) && session.isPlaying());
        // After next, a tap on the row that played before plays it again.
        click(player.getView().findViewById(R.id.nextChannel));
        settle(() -> "1004".equals(playing(session)) && marked(episodes, 3));
        tapRow(episodes, 2);
        settle(() -> "1003".equals(playing(session)) && session.isPlaying() && marked(episodes, 2));
        click(player.getView().findViewById(R.id.back));
        // Back goes up one screen.
        settle(() -> nav.getCurrentDestination().getId() == R.id.podcastShowsFragment);
        // The screen's back button went up only to the shows screen; this second step returns
        // home.
        nav.navigateUp();
        settle(() -> nav.getCurrentDestination().getId() == R.id.homeFragment);
        // Leaving the player screens keeps the mini player visible, with the expected episode
        // name.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.miniPlayer).getVisibility());
        assertEquals("Morning Briefing", ((TextView) activity.findViewById(R.id.miniPlayer).findViewById(R.id.channelName)).getText().toString());
    }

    @Test
    public void failedRequestsEndTheSpinnerWithAMessage() throws Exception {
        // The same port is reused on restart so that the later steps in this test can still reach
        // the backend.
        int port = URI.create(host.base).getPort();
        StubBackend.stop();
        try {
            // Without a token the token request fails; with one the collection request fails and the token stays.
            for (String stored : new String[]{"", "Bearer kept"}) {
                Application.shardPref.edit().putString("token", stored)
                        .putLong(Constants.Pref.TokenYear, System.currentTimeMillis()).commit();
                // Cleared so that a toast from the previous pass cannot satisfy the wait below.
                ShadowToast.reset();
                // A fresh activity per pass makes the tab load again with the token just stored.
                activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(6, false);
                settle(() -> tab() != null && tab().getView() != null);
                PodcastFragment tab = tab();
                settle(() -> tab.progress_view.getVisibility() == View.GONE
                        && "Could not load podcasts".equals(ShadowToast.getTextOfLatestToast()));
                // A failed request leaves the stored token as it was: an empty one stays empty and
                // "Bearer kept" is not dropped.
                assertEquals(stored, Application.shardPref.getString("token", ""));
            }
        } finally {
            // Restarted in finally so that a failed assertion cannot leave the backend down for
            // later tests.
            StubBackend.start(port);
        }

        // The first episode page fails: the spinner goes and the message shows.
        PodcastShowsFragment shows = openShows();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // Stopped only after the shows loaded, so the episode request is the only one that fails.
        StubBackend.stop();
        try {
            tapRow(shows.showList, 0);
            settle(() -> nav.getCurrentDestination().getId() == R.id.podcastPlayerFragment);
            PodcastPlayerFragment player = (PodcastPlayerFragment) screens().getPrimaryNavigationFragment();
            settle(() -> player.circularProgressView.getVisibility() == View.GONE
                    && "Could not load episodes".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubBackend.start(port);
        }
    }
}
