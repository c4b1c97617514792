/*
 * Exercises MainActivity end to end under Robolectric, hosted by the TestHost rule, which starts
 * the stub backend and binds the media services for every test. Tests build the activity and drive
 * the main looper with idle, idleFor or settle. They read its effects through the navigation
 * controller, Room-backed LiveData, the alarm and toast shadows, the podcast MediaBrowser and the
 * ad SDK's config. Timing matters: some checks step the clock to exact thresholds, and settle is
 * used wherever a backend, Room or player thread has to answer.
 */
package com.calvetix.joyonline.view.activity;

import static android.os.Looper.getMainLooper;
import static com.calvetix.joyonline.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.media3.common.Player;
import androidx.media3.session.MediaBrowser;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.calvetix.joyonline.Database.viewmodel;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.TestHost;
import com.calvetix.joyonline.model.BookmarkResponse;
import com.calvetix.joyonline.model.Enclosure;
import com.calvetix.joyonline.model.PodcastModel;
import com.calvetix.joyonline.player.glide.GlideRequests;
import com.calvetix.joyonline.player.service.MediaManager;
import com.calvetix.joyonline.player.utils.MappingUtil;
import com.calvetix.joyonline.utility.Application;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obleno.sdk.OblenoAdEvent;
import com.obleno.sdk.OblenoSDK;
import com.obleno.sdk.OblenoSDKConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Public, as JUnit requires for rule fields; its base URL is used here to build request and
     * media URLs.
     */
    @Rule
    public final TestHost host = new TestHost();

    /** ButterKnife takes the next click only once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    @Test
    public void bottomBarSwitchesScreensAndBackAtTheRootAsksForASecondPress() throws Exception {
        // setup runs create, start and resume, so the start destination is already home when it is
        // read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController nav = nav(activity);
        assertEquals(R.id.homeFragment, nav.getCurrentDestination().getId());
        assertTrue(Glide.with(activity) instanceof GlideRequests); // the app module is registered
        BottomNavigationView bar = activity.findViewById(R.id.bottomNavigationView);
        // The search item's title is expected to read Videos.
        assertEquals("Videos", bar.getMenu().findItem(R.id.search_fragment).getTitle().toString());
        // Each item is selected, then the looper runs the navigation before the destination is
        // read; ending on home leaves the app at its root for the back checks.
        for (int id : new int[]{R.id.bookmark_fragment, R.id.search_fragment, R.id.setting_fragment, R.id.homeFragment}) {
            bar.setSelectedItemId(id);
            shadowOf(getMainLooper()).idle();
            assertEquals(id, nav.getCurrentDestination().getId());
        }

        // At the root the first back press only shows the toast; a second one right after finishes
        // the activity.
        activity.onBackPressed();
        assertEquals("Press Back again to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverBookmarksReplaceTheTable900MsAfterStartAndAnEmptyListLeavesIt() throws Exception {
        // Post 102 is saved for user 7 straight over HTTP, so the server holds it before any
        // activity starts.
        HttpURLConnection save = (HttpURLConnection) new URL(host.base + "wp-json/bookmarks/v1/save?user_id=7&post_id=102").openConnection();
        save.setRequestMethod("POST");
        assertEquals(200, save.getResponseCode());
        viewmodel model = new viewmodel(RuntimeEnvironment.getApplication());
        LiveData<List<BookmarkResponse>> table = model.getListLiveData();
        List<String> ids = new ArrayList<>();
        // The observer copies the table's ids into ids each time Room emits.
        table.observeForever(rows -> {
            ids.clear();
            ids.addAll(rows.stream().map(BookmarkResponse::getId).collect(Collectors.toList()));
        });
        BookmarkResponse local = new BookmarkResponse();
        local.setId("101");
        local.setTitle("Local post");
        local.setImage("false");
        // The table is emptied and given one local row, 101, and settle waits until Room has
        // delivered it.
        model.deleteAllRecords();
        model.insert(local);
        settle(() -> ids.equals(List.of("101")));

        // User 12 has no server bookmarks: the local row stays.
        Application.shardPref.edit().putString("userID", "12").commit();
        // After 900 ms of clock, plus wall time for the request and Room, the table must still
        // hold only 101: an empty server list does not clear it.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("101"), ids);

        Application.shardPref.edit().putString("userID", "7").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // At 899 ms the table is still unchanged, even with 300 ms of wall time for the other
        // threads.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(899));
        Thread.sleep(300);
        assertEquals(List.of("101"), ids);
        // One more millisecond reaches 900 ms; the server list then replaces the table, so the
        // local 101 is gone and only 102 remains.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        settle(() -> ids.equals(List.of("102")));
        assertEquals(List.of("102"), ids);
    }

    @Test
    public void pauseArmsTheReminderFor24MinutesAndANewCreateCancelsIt() {
        // Exact alarms are allowed so the reminder can be scheduled; no alarm exists until the
        // activity pauses.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(alarms.peekNextScheduledAlarm());
        controller.pause();
        long now = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 24 minutes is 1,440,000 ms after the pause, with a 1 s tolerance for the time between
        // the pause and the clock read.
        assertEquals(now + 24 * 60 * 1000, alarm.getTriggerAtMs(), 1000);

        // Only create runs on the second activity, and that alone removes the pending alarm.
        Robolectric.buildActivity(MainActivity.class).create();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void launchWithPostIdOpensThatArticle() {
        // The postId extra is the string "101"; the article destination receives it as a long
        // argument named position.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("title", "Park").putExtra("postId", "101").putExtra("image", host.base + "images/media-501.png");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(getMainLooper()).idle();
        NavController nav = nav(activity);
        assertEquals(R.id.articleFragment, nav.getCurrentDestination().getId());
        assertEquals(101L, nav.getCurrentBackStackEntry().getArguments().getLong("position"));
    }

    @Test
    public void miniPlayerFollowsThePodcastAndInteractiveAdsSwapItsQueue() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle waits for the activity's browser future, since the connection completes only
        // while the looper runs.
        settle(() -> activity.getMediaBrowserListenableFuture().isDone());
        MediaBrowser browser = activity.getMediaBrowserListenableFuture().get();
        // Audio runs faster than the clock here: each item repeats so that it is still playing when checked.
        browser.setRepeatMode(Player.REPEAT_MODE_ONE);
        List<PodcastModel> episodes = List.of(
                new PodcastModel(1001, "Morning Briefing", "Episode 12", new Enclosure(host.base + "audio/episode-1001.wav", "audio/wav", 0)),
                new PodcastModel(1002, "Weekly Review", "Episode 11", new Enclosure(host.base + "audio/episode-1002.wav", "audio/wav", 0)));
        episodes.forEach(episode -> episode.setChannelImage(R.drawable.myjoylogo));
        // Index 1 starts the second episode, whose title the mini player shows in channelName.
        MediaManager.startPodcast(activity.getMediaBrowserListenableFuture(), episodes, 1);
        settle(browser::isPlaying);
        assertTrue(browser.isPlaying());
        assertEquals("Weekly Review", ((TextView) activity.findViewById(R.id.channelName)).getText().toString());

        // The extended-ad event replaces the queue with a single playing ad item, and the mini
        // player shows the ad's title too.
        OblenoSDK.deliverAdEvent(new OblenoAdEvent(OblenoAdEvent.AdEventType.INTERACTION_AD_EXTENDED,
                new URL(host.base + "audio/ad.wav"), new URL(host.base + "audio/episode-1002.wav")));
        settle(() -> browser.getMediaItemCount() == 1 && browser.isPlaying());
        assertEquals("Adwizz Ads", browser.getCurrentMediaItem().mediaMetadata.title.toString());
        assertEquals("Adwizz Ads", ((TextView) activity.findViewById(R.id.channelName)).getText().toString());

        // The finished event brings back both episodes, with the second one current again.
        OblenoSDK.deliverAdEvent(new OblenoAdEvent(OblenoAdEvent.AdEventType.INTERACTION_AD_EXTENDED_FINISHED,
                new URL(host.base + "audio/ad.wav"), new URL(host.base + "audio/episode-1002.wav")));
        settle(() -> browser.getMediaItemCount() == 2 && browser.isPlaying());
        assertEquals(2, browser.getMediaItemCount());
        assertEquals(1, browser.getCurrentMediaItemIndex());
        assertEquals("Weekly Review", browser.getCurrentMediaItem().mediaMetadata.title.toString());

        // Play/pause and close act on the podcast browser.
        click(activity.findViewById(R.id.playButton));
        // The first click pauses, so playWhenReady turns false; the second resumes play; close
        // drops the player to idle and hides the mini player.
        settle(() -> !browser.isPlaying());
        assertFalse(browser.getPlayWhenReady());
        click(activity.findViewById(R.id.playButton));
        settle(browser::isPlaying);
        assertTrue(browser.isPlaying());
        click(activity.findViewById(R.id.closeMiniPlayerButton));
        settle(() -> browser.getPlaybackState() == Player.STATE_IDLE);
        assertEquals(Player.STATE_IDLE, browser.getPlaybackState());
        assertEquals(View.GONE, activity.findViewById(R.id.miniPlayer).getVisibility());
    }

    @Test
    public void theProgressLoopTicksOnceASecondAndARestartReleasesTheEarlierBrowsers() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        settle(() -> activity.getMediaBrowserListenableFuture().isDone());
        MediaBrowser browser = activity.getMediaBrowserListenableFuture().get();
        PodcastModel episode = new PodcastModel(1001, "Morning Briefing", "Episode 12", new Enclosure(host.base + "audio/episode-1001.wav", "audio/wav", 0));
        episode.setChannelImage(R.drawable.myjoylogo);
        // One episode is set straight on the browser and prepared, without MediaManager, so the
        // item transition and the ready state start the progress loop.
        browser.setMediaItems(MappingUtil.mapPodcastMediaItems(List.of(episode)));
        browser.prepare();
        settle(() -> browser.getPlaybackState() == Player.STATE_READY);
        // The item transition and the ready state both started the loop; it still updates the labels once a second.
        int[] ticks = {0};
        ((TextView) activity.findViewById(R.id.endTime)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                ticks[0]++;
            }
        });
        // Thirty 100 ms steps make 3 s of clock, so exactly 3 end-time updates are expected; a
        // loop started twice over would give more.
        for (int step = 0; step < 30; step++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(3, ticks[0]);

        // Leaving and coming back builds new browsers; the earlier ones are released.
        controller.pause().stop().restart().resume();
        // After the restart cycle the first browser must be disconnected, and the activity's new
        // future must yield a connected one.
        assertFalse(browser.isConnected());
        settle(() -> activity.getMediaBrowserListenableFuture().isDone());
        assertTrue(activity.getMediaBrowserListenableFuture().get().isConnected());
    }

    @Test
    public void theAudioAdsGetTheUsersGdprConsentNotWhetherGdprApplies() throws Exception {
        // The SDK's private static config field is read by reflection to see the consent value the
        // activity handed over.
        Field config = OblenoSDK.class.getDeclaredField("config");
        config.setAccessible(true);
        // gdprApplies is 1 in both runs and only the first character of the consent string
        // differs; the expected value follows it, 1 giving GRANTED and 0 giving DENIED.
        for (String consents : new String[]{"0111111111", "1111111111"}) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", consents).commit();
            // A fresh activity for each run reads the preferences just written.
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(consents.startsWith("1") ? "GRANTED" : "DENIED",
                    ((OblenoSDKConfig) config.get(null)).gdprConsentValue.name());
        }
    }
}
