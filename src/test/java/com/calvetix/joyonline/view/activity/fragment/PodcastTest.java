package com.calvetix.joyonline.view.activity.fragment;

import static com.calvetix.joyonline.view.activity.RadioTest.browser;
import static com.calvetix.joyonline.view.activity.RadioTest.click;
import static com.calvetix.joyonline.view.activity.RadioTest.settle;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PodcastTest {

    private MainActivity activity;

    @Before
    public void host() {
        ShadowChoreographer.setPaused(true);
        TestHost.startBackend();
        TestHost.bindMediaServices();
    }

    @After
    public void release() {
        TestHost.releaseMediaServices();
    }

    private PodcastFragment openTab() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(6, false);
        settle(() -> tab() != null && tab().getView() != null);
        PodcastFragment tab = tab();
        settle(() -> tab.collectionLists.size() == 3);
        return tab;
    }

    private PodcastFragment tab() {
        for (Fragment f : screens().getFragments()) {
            if (f instanceof PodcastFragment) return (PodcastFragment) f;
        }
        return null;
    }

    private androidx.fragment.app.FragmentManager screens() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager();
    }

    private static ImageView rowPlay(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView.findViewById(R.id.play);
    }



    @Test
    public void tabGetsATokenStoresItsYearAndListsTheCollections() throws Exception {
        PodcastFragment tab = openTab();
        assertTrue(Application.shardPref.getString("token", "").startsWith("Bearer "));
        Calendar issued = Calendar.getInstance();
        issued.setTimeInMillis(Application.shardPref.getLong(Constants.Pref.TokenYear, 0));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), issued.get(Calendar.YEAR));
        settle(() -> tab.postCastChannelList.findViewHolderForAdapterPosition(0) != null);
        assertEquals("News and Talk", ((TextView) tab.postCastChannelList.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.collectionName)).getText().toString());
    }

    @Test
    public void aRefusedTokenIsRenewedAndTheListStillLoads() throws Exception {
        Application.shardPref.edit().putString("token", "Bearer refused")
                .putLong(Constants.Pref.TokenYear, System.currentTimeMillis()).commit();
        openTab();
        assertNotEquals("Bearer refused", Application.shardPref.getString("token", ""));
    }

}
