/*
 * Tests the home screen of MainActivity: the news pager, the section list, the category tabs and
 * the category list screen. It covers their paging, refresh, bookmarking, the offline dialog and
 * restoring state. screen finds fragments among the nav host's screens and their children. launch
 * waits for the category tab with id 17, so home and its tabs exist before a test looks them up.
 * row scrolls a list until a position has a view holder. kinds encodes a category list's view
 * types as one string, so a whole layout is checked in a single comparison, and serverBookmarks
 * reads one user's list from the backend.
 */
package com.calvetix.joyonline.view.activity.fragment;

import static com.calvetix.joyonline.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.calvetix.joyonline.Database.viewmodel;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.TestHost;
import com.calvetix.joyonline.model.bannerData.HomeRecyclerModel;
import com.calvetix.joyonline.model.homePageModel.HomeClass;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.view.activity.MainActivity;
import com.calvetix.joyonline.view.activity.SignInActivity;
import com.calvetix.joyonline.view.dialoge.ProgressDialogue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stubbackend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Rule
    public final TestHost host = new TestHost();

    /** The screens the nav host holds, and the home tabs that the home screen holds. */
    private static <T extends Fragment> T screen(MainActivity activity, Class<T> type) {
        // Only one level of children is added. The loop walks a copy, so the fragments it appends
        // to screens are not iterated again.
        List<Fragment> screens = new ArrayList<>(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments());
        for (Fragment f : new ArrayList<>(screens)) {
            screens.addAll(f.getChildFragmentManager().getFragments());
        }
        for (Fragment f : screens) {
            // Several OtherTabFragment instances can be present, so for that type only the one
            // whose id argument is 17 matches. Any other type matches its first instance.
            if (type.isInstance(f) && (type != OtherTabFragment.class || f.getArguments().getInt("id") == 17)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Waiting for the id-17 tab means the home screen's child tabs exist, not only the home
     * fragment.
     */
    private static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> screen(activity, OtherTabFragment.class) != null);
        return activity;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition only returns holders that are laid out, so the list is
        // scrolled first. The holder is looked up again after the wait, because the first lookup
        // may have been null.
        list.scrollToPosition(position);
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Row kinds of a category list: H header, P post, A ad, F footer. */
    private static String kinds(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The view type is an index into HPAF, so types must run from 0 to 3, and any other
            // value throws here. Example: a header, five posts, an ad and a footer read HPPPPPAF.
            out.append("HPAF".charAt(list.getAdapter().getItemViewType(i)));
        }
        return out.toString();
    }

    private String serverBookmarks(String user) throws Exception {
        try (Scanner in = new Scanner(new URL(host.base + "wp-json/bookmarks/v1/list?user_id=" + user).openStream())) {
            // The \A delimiter matches only at the start of input, so next returns the whole body
            // as one token.
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void homeShowsPagerAndSectionsThatOpenTheCategoryListAndArticles() throws Exception {
        MainActivity activity = launch();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        View home = screen(activity, Home.class).getView();
        ViewPager pager = home.findViewById(R.id.newsPager);
        RecyclerView sections = home.findViewById(R.id.topStories);
        // Home asks 5 latest posts and 4 per section; the backend has 5, 12, 2, 2, 2, 2, 2 posts in those categories.
        String expected = "Top Stories 4|News 4|ad|Entertainment 2|Business 2|ad|Sports 2|LifeStyle 2|ad|Opinion 2|";
        // The string is rebuilt on each settle pass. A row with no holder or no inner data list
        // counts as ad; otherwise its name and post count are appended. Top Stories has 5 posts
        // but shows 4, while Entertainment's 2 stay 2.
        StringBuilder shown = new StringBuilder();
        settle(() -> {
            shown.setLength(0);
            for (int i = 0; i < sections.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = sections.findViewHolderForAdapterPosition(i);
                RecyclerView posts = holder == null ? null : holder.itemView.findViewById(R.id.data);
                shown.append(posts == null ? "ad" : ((TextView) holder.itemView.findViewById(R.id.text)).getText() + " "
                        + posts.getAdapter().getItemCount()).append('|');
            }
            return pager.getAdapter().getCount() == 5 && expected.contentEquals(shown);
        });
        // The pager's titles show entities decoded, as the sections do.
        pager.setCurrentItem(2, false);
        // Setting item 2 without smooth scrolling lays out that page and its neighbours, so the
        // titles gathered here come from the child views built so far. The expected title contains
        // the decoded U+2019 quote.
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            titles.append(((TextView) pager.getChildAt(i).findViewById(R.id.title)).getText()).append('|');
        }
        assertTrue(titles.toString(), titles.toString().contains("Film festival announces this year\u2019s lineup|"));

        // "More stories" opens the category list for that category id, headed by its name.
        sections.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.moreStories).performClick();
        // Section 0 is Top Stories, so the list screen's position argument is its category id, 35.
        // Its five posts then follow the header, with an ad and the footer after them.
        settle(() -> screen(activity, ArticleListFragment.class) != null);
        assertEquals("35", nav.getCurrentBackStackEntry().getArguments().getString("position"));
        RecyclerView list = screen(activity, ArticleListFragment.class).getView().findViewById(R.id.recyclerView);
        settle(() -> "HPPPPPAF".equals(kinds(list)));
        assertEquals("Top Stories", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());

        // An article tap opens the article screen on that post, with its section as the related list.
        nav.navigateUp();
        settle(() -> nav.getCurrentDestination().getId() == R.id.homeFragment);
        RecyclerView news = sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.data);
        String title = ((TextView) row(news, 2).findViewById(R.id.title)).getText().toString();
        row(news, 2).performClick();
        settle(() -> nav.getCurrentDestination().getId() == R.id.articleFragment);
        Bundle args = nav.getCurrentBackStackEntry().getArguments();
        assertEquals(title, ((HomeClass) args.getParcelable("model")).getTitle().getRendered());
        assertEquals(2, args.getInt("position"));
        assertEquals(4, args.getParcelableArrayList("data").size());
    }

    @Test
    public void categoryTabPagesRefreshesAndBookmarks() throws Exception {
        // An empty userID is what makes the first bookmark tap go to sign-in.
        Application.shardPref.edit().putString("userID", "").commit();
        MainActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The test moves the pager to item 1 and then takes the id-17 tab, whose list the News
        // layouts below describe.
        OtherTabFragment tab = screen(activity, OtherTabFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // News has 12 posts, 10 a page: an ad after every five posts, the footer last.
        settle(() -> "HPPPPPAPPPPPAF".equals(kinds(list)));
        // Row 13 is the footer. Its load-more fetches the second page, and the 2 remaining posts
        // are added before the footer: HPPPPPAPPPPPAPPF.
        row(list, 13).findViewById(R.id.loadMore).performClick();
        settle(() -> "HPPPPPAPPPPPAPPF".equals(kinds(list)));
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(tab.getView().findViewById(R.id.refreshPage), "mListener")).onRefresh();
        // The refresh above calls the layout's private mListener as a swipe would, and the list
        // must fall back to the first page only.
        settle(() -> "HPPPPPAPPPPPAF".equals(kinds(list)));

        // Signed out, the bookmark icon opens sign-in.
        row(list, 1).findViewById(R.id.bookmark).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Signed in, it saves the post on the server and in the table; a second tap removes it after confirmation.
        Application.shardPref.edit().putString("userID", "31").commit();
        viewmodel table = new viewmodel(RuntimeEnvironment.getApplication());
        row(list, 1).findViewById(R.id.bookmark).performClick();
        // The post id is read from the tab's private topStoriesList at index 1, the same index as
        // the tapped row.
        Long id = ((HomeClass) ReflectionHelpers.<java.util.List<Object>>getField(tab, "topStoriesList").get(1)).getId();
        // The save must reach the local table (count 1) and show the toast, then reach user 31's
        // server list. The model must then be marked saved, so the next tap goes to removal.
        settle(() -> table.getSingleData(id) == 1 && "Bookmark saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(serverBookmarks("31").contains("\"" + id + "\""));
        settle(() -> ((HomeClass) ReflectionHelpers.<java.util.List<Object>>getField(tab, "topStoriesList").get(1)).isSaved());
        // The second tap asks for confirmation, and its positive button removes the post both
        // locally and on the server.
        row(list, 1).findViewById(R.id.bookmark).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> table.getSingleData(id) == 0 && "Bookmark removed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(serverBookmarks("31").contains("\"" + id + "\""));
    }

    @Test
    public void offlineHomeShowsTheDialogWhoseButtonRetries() throws Exception {
        // The active network is cleared before launch so the app starts offline. The original
        // NetworkInfo is kept to restore the connection.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewPager pager = screen(activity, Home.class).getView().findViewById(R.id.newsPager);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network restored, the noInternet button closes the dialog and reloads home,
        // which shows as the pager filling to five items.
        dialog.findViewById(R.id.noInternet).performClick();
        assertFalse(dialog.isShowing());
        settle(() -> pager.getAdapter().getCount() == 5);
    }

    @Test
    public void homeTabsShowAgainWhenTheScreenIsRestored() throws Exception {
        // Another screen and back first, then the activity is saved and restored, as after a rotation.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        settle(() -> screen(first.get(), Home.class) != null);
        NavController nav = Navigation.findNavController(first.get(), R.id.nav_host_fragment);
        nav.navigate(R.id.setting_fragment);
        nav.navigateUp();
        settle(() -> screen(first.get(), Home.class).getView().isAttachedToWindow());
        Bundle state = new Bundle();
        // The Bundle is filled after pause, and the first activity is destroyed before the second
        // is built from it. Home must come back attached, with its pager again at five items.
        first.pause().saveInstanceState(state).stop().destroy();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        settle(() -> screen(activity, Home.class) != null && screen(activity, Home.class).getView() != null);
        View home = screen(activity, Home.class).getView();
        settle(() -> home.isAttachedToWindow() && ((ViewPager) home.findViewById(R.id.newsPager)).getAdapter().getCount() == 5);
    }

    @Test
    public void failedPagesAndCancelledConfirmationsLeaveTheScreenUsable() throws Exception {
        // User 44 stays signed in, so bookmark taps save posts or ask to remove them instead of
        // opening sign-in.
        Application.shardPref.edit().putString("userID", "44").commit();
        MainActivity activity = launch();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        OtherTabFragment tab = screen(activity, OtherTabFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        settle(() -> "HPPPPPAPPPPPAF".equals(kinds(list)));
        // Offline, load-more hides its spinner; back online, it asks for the same page.
        loadMoreOffline(tab.getView(), list);

        // The remove confirmation closed with back lets go of the progress dialog, in a tab and on home.
        row(list, 1).findViewById(R.id.bookmark).performClick();
        // The first tap saves row 1's post. Once the model shows it as saved, the second tap opens
        // the remove confirmation, which is dismissed with back.
        settle(() -> ((HomeClass) ReflectionHelpers.<List<Object>>getField(tab, "topStoriesList").get(1)).isSaved());
        row(list, 1).findViewById(R.id.bookmark).performClick();
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        // No ProgressDialogue may remain showing after the confirmation is dismissed.
        settle(() -> !progressShown());
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0);
        Home home = screen(activity, Home.class);
        RecyclerView sections = home.getView().findViewById(R.id.topStories);
        // The test waits until the first post of home's section at index 1 is marked saved, then
        // taps that section's first row.
        settle(() -> ((HomeRecyclerModel) ReflectionHelpers.<List<Object>>getField(home, "homeDataModel").get(1)).getHomedata().get(0).isSaved());
        RecyclerView news = row(sections, 1).findViewById(R.id.data);
        row(news, 0).findViewById(R.id.bookmark).performClick();
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        settle(() -> !progressShown());
        // "Yes" still removes it.
        row(news, 0).findViewById(R.id.bookmark).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A fresh view model over the same table confirms that post 101 is gone, and no progress
        // dialog may be left.
        settle(() -> new viewmodel(RuntimeEnvironment.getApplication()).getSingleData(101L) == 0 && !progressShown());

        // The category list behaves as the tab; a bookmark answer that arrives after the list is left is dropped.
        row(sections, 1).findViewById(R.id.moreStories).performClick();
        settle(() -> screen(activity, ArticleListFragment.class) != null);
        View listScreen = screen(activity, ArticleListFragment.class).getView();
        RecyclerView posts = listScreen.findViewById(R.id.recyclerView);
        settle(() -> "HPPPPPAPPPPPAF".equals(kinds(posts)));
        loadMoreOffline(listScreen, posts);
        // Row 2 is bookmarked, and the screen is left at once with the fragment change forced
        // through. The save must still reach the server.
        row(posts, 2).findViewById(R.id.bookmark).performClick();
        nav.navigateUp();
        activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().executePendingTransactions();
        settle(() -> serverBookmarks("44").contains("\"102\""));
        // Extends the wait by at least 500 ms of wall time after the server shows the save,
        // leaving room for the late answer to arrive while the test is still running.
        long end = System.currentTimeMillis() + 500;
        settle(() -> System.currentTimeMillis() > end);
    }

    /**
     * The spinner is taken from the screen before the backend stops. The restart port comes from
     * the joyonline.backend system property because this static method has no TestHost. The second
     * tap, online, must append the two remaining posts.
     */
    private static void loadMoreOffline(View screen, RecyclerView list) throws Exception {
        View spinner = screen.findViewById(R.id.progress_view);
        StubBackend.stop();
        try {
            row(list, 13).findViewById(R.id.loadMore).performClick();
            settle(() -> spinner.getVisibility() == View.GONE);
        } finally {
            StubBackend.start(URI.create(System.getProperty("joyonline.backend")).getPort());
        }
        row(list, 13).findViewById(R.id.loadMore).performClick();
        settle(() -> "HPPPPPAPPPPPAPPF".equals(kinds(list)) && spinner.getVisibility() == View.GONE);
    }

    /**
     * Every shown dialog is checked, not only the latest, since an alert dialog may be the latest
     * while a ProgressDialogue is still showing.
     */
    private static boolean progressShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialogue && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
