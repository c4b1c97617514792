/*
 * Tests the LiveTv activity and the videos tab of MainActivity against the stub backend, on a tall
 * screen. The WebView player does not become ready here, so playback is checked by handing each
 * screen's own player listener a proxy YouTubePlayer. The proxy records each call as its method
 * name and first argument. Listeners are told apart by class-name prefix, which also picks up the
 * screen's inner classes. One test holds the StubBackend class lock so that the player becomes
 * ready before the channel list arrives, and then checks that the player and network callbacks are
 * released at destroy.
 */
package com.calvetix.joyonline.view.activity.media;

import static android.os.Looper.getMainLooper;
import static com.calvetix.joyonline.TestHost.settle;
import static com.calvetix.joyonline.TestHost.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.TestHost;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.view.activity.MainActivity;
import com.calvetix.joyonline.view.activity.fragment.YoutubePlayerFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubbackend.StubBackend;

/**
 * The tall screen keeps the rows the tests read laid out, so getChildAt and
 * findViewHolderForAdapterPosition find them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class LiveTvVideosTest {

    @Rule
    public final TestHost host = new TestHost();

    @Before
    public void picasso() {
        // The library's own provider hands Picasso its context on a device; library manifests are not merged here.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void liveTvListsChannelsAndPlaysTheTappedOne() {
        LiveTv tv = Robolectric.buildActivity(LiveTv.class).setup().get();
        RecyclerView channels = tv.findViewById(R.id.liveTvRecyclerView);
        // Waits for the three channels, then idles so the first channel has been chosen as the
        // current video.
        settle(() -> channels.getAdapter().getItemCount() == 3);
        idle();
        assertEquals("chOneLive01", tv.currentVideo);

        View third = channels.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("News Channel", ((TextView) third.findViewById(R.id.channelName)).getText().toString());
        // Clicking a row switches currentVideo to that channel's id.
        third.performClick();
        assertEquals("newsLive003", tv.currentVideo);
    }

    @Test
    public void videosTabFillsPlaylistRowsAndThePlaylistPagePagesToTheEnd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.search_fragment);
        idle();
        RecyclerView rows = current(main).getView().findViewById(R.id.recyclerView);
        // Three playlists, then the ad row that follows every third.
        settle(() -> rows.getAdapter().getItemCount() == 4 && videosIn(rows, 0) > 0 && videosIn(rows, 1) > 0
                && videosIn(rows, 2) > 0);
        // View type 1 is the ad row at position 3, after the three playlists.
        assertEquals(1, rows.getAdapter().getItemViewType(3));
        assertEquals("Sports Highlights", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // A video tap opens its playlist, which pages on with the token until the last page.
        RecyclerView firstRow = rows.getChildAt(0).findViewById(R.id.data);
        // Tapping the first video of the first row opens its playlist in the player screen.
        firstRow.getChildAt(0).performClick();
        idle();
        assertTrue(current(main) instanceof YoutubePlayerFragment);
        RecyclerView playlist = current(main).getView().findViewById(R.id.vedioList);
        settle(() -> "No more videos".equals(ShadowToast.getTextOfLatestToast()));
        // Read only after the end-of-list toast, so every page has been appended when the count is
        // checked.
        assertEquals(1 + 8, playlist.getAdapter().getItemCount());

        // The WebView player never gets ready here: the page's listener is handed a player that records its calls.
        List<String> calls = new ArrayList<>();
        // The handler records the method name and first argument, and returns null for every call.
        YouTubePlayer recorder = (YouTubePlayer) Proxy.newProxyInstance(YouTubePlayer.class.getClassLoader(),
                new Class<?>[]{YouTubePlayer.class}, (proxy, method, args) -> calls.add(method.getName() + " " + args[0]) ? null : null);
        // With autoplay on, the ready callback loads the first video; once autoplay is off, a row
        // tap only cues its video.
        Application.shardPref.edit().putBoolean("autoplaystatus", true).commit();
        ViewGroup playerView = current(main).getView().findViewById(R.id.youtubePlayerView);
        // The player view wraps the WebView player one level down; the screen's listeners are
        // found among those it holds.
        for (YouTubePlayerListener listener : ((WebViewYouTubePlayer) ((ViewGroup) playerView.getChildAt(0)).getChildAt(0)).getListeners()) {
            // The prefix match reaches the fragment's inner and anonymous listeners and leaves the
            // library's own listeners untouched.
            if (listener.getClass().getName().startsWith(YoutubePlayerFragment.class.getName())) {
                listener.onReady(recorder);
            }
        }
        assertEquals(List.of("loadVideo headliVid01"), calls);
        Application.shardPref.edit().putBoolean("autoplaystatus", false).commit();
        tapRow(playlist, 3);
        assertEquals(List.of("loadVideo headliVid01", "cueVideo headliVid03"), calls);

        Navigation.findNavController(main, R.id.nav_host_fragment).navigateUp();
        idle();
        // The second row's more link opens that playlist, which holds 1 + 4 items.
        rows.getChildAt(1).findViewById(R.id.moreStories).performClick();
        idle();
        RecyclerView more = current(main).getView().findViewById(R.id.vedioList);
        settle(() -> more.getAdapter().getItemCount() == 1 + 4);
    }

    @Test
    public void liveTvPlaysTheFirstChannelWhenThePlayerIsReadyFirstAndReleasesThePlayerAtDestroy() {
        List<String> calls = new ArrayList<>();
        YouTubePlayer recorder = (YouTubePlayer) Proxy.newProxyInstance(YouTubePlayer.class.getClassLoader(),
                new Class<?>[]{YouTubePlayer.class}, (proxy, method, args) -> calls.add(method.getName() + " " + args[0]) ? null : null);
        ActivityController<LiveTv> controller = Robolectric.buildActivity(LiveTv.class);
        // The shadow manager keeps the registered network callbacks, so the test can fire them and
        // later check that they were removed.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        WebViewYouTubePlayer web;
        // The backend answers holding its class lock: here the player is ready before the channel list arrives.
        synchronized (StubBackend.class) {
            // Set up under the lock, so the channel response cannot arrive before the player is
            // ready.
            LiveTv tv = controller.setup().get();
            // The network comes up, the page's API reports ready and the screen's listener gets a recording player.
            shadowOf(network).getNetworkCallbacks().forEach(callback -> callback.onAvailable(network.getActiveNetwork()));
            idle();
            web = (WebViewYouTubePlayer) ((ViewGroup) tv.youTubePlayerView.getChildAt(0)).getChildAt(0);
            // Called directly so that the page's API reports ready without real script.
            web.onYouTubeIFrameAPIReady();
            for (YouTubePlayerListener listener : web.getListeners()) {
                if (listener.getClass().getName().startsWith(LiveTv.class.getName())) {
                    listener.onReady(recorder);
                }
            }
        }
        // Once the lock is released the list arrives, and exactly one load of the first channel is
        // recorded.
        settle(() -> calls.equals(List.of("loadVideo chOneLive01")));
        // Running through pause, stop and destroy must destroy the WebView player and unregister
        // every network callback.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertTrue(shadowOf(network).getNetworkCallbacks().isEmpty());
    }

    /**
     * Returns 0 when the row is not laid out or its inner list has no adapter yet, so the wait
     * above keeps polling.
     */
    private static int videosIn(RecyclerView rows, int row) {
        View rowView = rows.getLayoutManager().findViewByPosition(row);
        RecyclerView.Adapter<?> videos = rowView == null ? null : ((RecyclerView) rowView.findViewById(R.id.data)).getAdapter();
        return videos == null ? 0 : videos.getItemCount();
    }

    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Runs what is due, then the frames (layout) that it asked for. */
    private static void idle() {
        // Three 50 ms passes, so that work posted by an earlier pass also runs.
        for (int i = 0; i < 3; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
