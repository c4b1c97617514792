/*
 * Pins down the shared helpers: time and date formatting, the window of playable items that
 * MappingUtil cuts around a selected position, and the task that decodes HTML in post titles. Each
 * test calls the helpers directly with fixed input and compares exact results.
 */
package com.calvetix.joyonline.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.Enclosure;
import com.calvetix.joyonline.model.PodcastModel;
import com.calvetix.joyonline.model.homePageModel.HomeClass;
import com.calvetix.joyonline.player.data.RadioData;
import com.calvetix.joyonline.player.utils.MappingUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsRulesTest {

    @Test
    public void timeAndDateFormats() {
        assertEquals("00:00", Util.stringForTime(0));
        // 65,400 ms is 65 s, shown as 01:05 with the leftover 400 ms dropped; 3,725,000 ms is 1 h
        // 2 min 5 s, and the hour field is not padded.
        assertEquals("01:05", Util.stringForTime(65_400));
        assertEquals("1:02:05", Util.stringForTime(3_725_000));
        // Server dates parse with or without a trailing Z into the long month form.
        assertEquals("March 01, 2026", Util.parseDatefromServer("2026-03-01T10:15:00"));
        assertEquals("March 01, 2026", Util.parseDatefromServer("2026-03-01T10:15:00Z"));
        assertEquals("01 Mar 2026", Util.parseDateToddMMyyyytext("Sun, 01 Mar 2026 10:15:00 +0000"));
        // Text that is not a date is shown as it came.
        assertEquals("soon", Util.parseDatefromServer("soon"));
        assertEquals("soon", Util.parseDateToddMMyyyytext("soon"));
    }

    @Test
    public void playableWindowAroundTheSelectedItem() {
        List<RadioData> stations = new ArrayList<>();
        List<PodcastModel> episodes = new ArrayList<>();
        // Twenty stations and twenty episodes, with ids 0 to 19.
        for (int i = 0; i < 20; i++) {
            stations.add(new RadioData(String.valueOf(i), "S" + i, "", "http://127.0.0.1/" + i, R.mipmap.ic_launcher, false));
            episodes.add(new PodcastModel(i, "E" + i, "", new Enclosure("http://127.0.0.1/" + i, "", 0)));
        }
        // Starts PRE (2) before the position, LIMIT (10) long.
        List<RadioData> window = MappingUtil.limitPlayableMedia(stations, 7);
        assertEquals(List.of("5", "6", "7", "8", "9", "10", "11", "12", "13", "14"), ids(window));
        // Position 7 lands at index 2 of the window, because the window starts at 5.
        assertEquals("7", window.get(MappingUtil.getPlayableMediaPosition(stations, 7)).getId());
        // Near the start the window begins at 0; near the end it is cut short.
        assertEquals("0", MappingUtil.limitPlayableMedia(stations, 1).get(0).getId());
        // At position 1 the start would be -1, so it is held at 0 and the position keeps its value
        // of 1.
        assertEquals(1, MappingUtil.getPlayableMediaPosition(stations, 1));
        // At position 19 the window starts at 17 and stops at the list's end: 3 items instead of
        // 10.
        assertEquals(List.of("17", "18", "19"), ids(MappingUtil.limitPlayableMedia(stations, 19)));
        // Lists within the limit are played whole.
        List<RadioData> few = stations.subList(0, 10);
        // A list of exactly 10 comes back as the very same instance, and the position is
        // unchanged.
        assertSame(few, MappingUtil.limitPlayableMedia(few, 4));
        assertEquals(4, MappingUtil.getPlayableMediaPosition(few, 4));
        // Podcasts follow the same rules.
        List<PodcastModel> podcastWindow = MappingUtil.limitPlayablePodcastMedia(episodes, 7);
        // The episode window also holds 10 items, with E7 at the position that
        // getPlayableMediaPodcastPosition returns.
        assertEquals(10, podcastWindow.size());
        assertEquals("E7", podcastWindow.get(MappingUtil.getPlayableMediaPodcastPosition(episodes, 7)).getTitle());
    }

    @Test
    public void titlesAreDecodedOffTheMainThread() {
        List<HomeClass> posts = new Gson().fromJson(
                "[{\"title\":{\"rendered\":\"It&#8217;s here\"}},{\"title\":{\"rendered\":\"Rock &amp; Roll &lt;3\"}}]",
                new TypeToken<List<HomeClass>>() { }.getType());
        List<List<HomeClass>> delivered = new ArrayList<>();
        // Runnable::run as the executor does the background work on the test thread; the main
        // looper is idled afterwards so anything posted to it, such as the postExecute call, runs
        // before the checks.
        new ConvertHtmlToString(new DataLoadingInterface() {
            @Override
            public void preExecute() {
            }

            @Override
            public void postExecute(List<HomeClass> list) {
                delivered.add(list);
            }
        }).executeOnExecutor(Runnable::run, posts);
        shadowOf(Looper.getMainLooper()).idle();

        // The same list comes back with its titles decoded in place: the numeric entity becomes a
        // right single quote, and &amp; and &lt; become & and <.
        assertSame(posts, delivered.get(0));
        assertEquals("It\u2019s here", posts.get(0).getTitle().getRendered());
        assertEquals("Rock & Roll <3", posts.get(1).getTitle().getRendered());
    }

    /**
     * Station ids in list order, used to compare windows.
     */
    private static List<String> ids(List<RadioData> list) {
        List<String> ids = new ArrayList<>();
        for (RadioData data : list) {
            ids.add(data.getId());
        }
        return ids;
    }
}
