/*
 * Tests the bookmarks tab and the sign-in screen against the backend at host.base and the app's
 * local bookmark table. Each bookmark test seeds the server with DataService.saveBookmark, waits
 * for the server list to show the ids, and stores a userID. It then calls openBookmarks, which
 * empties the local table, starts MainActivity and switches to the tab. removeFirst taps the first
 * row's icon and confirms the dialog. get reads user 12's server list, and ArticleTest.page shows
 * which article a row opened.
 */
package com.calvetix.joyonline.view.activity.fragment;

import static android.os.Looper.getMainLooper;
import static com.calvetix.joyonline.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetix.joyonline.Database.viewmodel;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.TestHost;
import com.calvetix.joyonline.adapter.BookmarkAdapter;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.view.activity.MainActivity;
import com.calvetix.joyonline.view.activity.SignInActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.net.URL;

import stubbackend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class BookmarkSignInTest {

    @Rule
    public final TestHost host = new TestHost();

    private MainActivity activity;

    @Test
    public void bookmarksTabListsOpensAndRemoves() {
        // Both posts are saved for user 12 on the server before any activity exists, so the tab
        // can only learn of them through its start-up sync.
        new DataService().saveBookmark(12, 104L);
        new DataService().saveBookmark(12, 101L);
        settle(() -> get().contains("\"101\"") && get().contains("\"104\""));
        // On a device the library's provider hands Picasso its context; library manifests are not merged here.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Application.shardPref.edit().putString("userID", "12").commit();
        RecyclerView list = openBookmarks();
        settle(() -> list.getChildCount() == 2);

        // The first row's title is kept to match the article the tap opens, and later to show that
        // the removal dropped this row.
        String title = ((TextView) list.getChildAt(0).findViewById(R.id.text1)).getText().toString();
        list.getChildAt(0).performClick();
        settle(() -> ArticleTest.page(activity).contains(title));
        // The same RecyclerView reference is used after back, so the wait is for that view to be
        // attached again.
        activity.onBackPressed();
        settle(() -> list.isAttachedToWindow());

        // Removing asks first, then goes to the server; the last one gone leaves the empty layout.
        removeFirst(list);
        // Splitting on the quoted id key gives one more piece than there are entries, so a length
        // of 2 means one bookmark remains on the server.
        settle(() -> list.getChildCount() == 1 && get().split("\"id\"").length == 2);
        assertFalse(((TextView) list.getChildAt(0).findViewById(R.id.text1)).getText().toString().equals(title));
        removeFirst(list);
        // After the last removal the empty layout shows, the list is hidden, and the server list
        // holds no id key at all.
        settle(() -> activity.findViewById(R.id.bookmarkNoDataLayout).getVisibility() == View.VISIBLE && !get().contains("\"id\""));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void signInStoresTheAccountIdAndRefusesWrongOrEmptyFields() {
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        TextView email = signIn.findViewById(R.id.signInEmail);
        TextView password = signIn.findViewById(R.id.signInPassword);
        TextView error = signIn.findViewById(R.id.signInError);
        // Each case is e-mail, password and expected error. Empty fields and a wrong password must
        // all leave userID empty and keep the screen open.
        String[][] cases = {{"", "reader-pass", "Enter your e-mail and password"},
                {"reader@example.com", "", "Enter your e-mail and password"},
                {"reader@example.com", "wrong-pass", "Wrong e-mail or password"}};
        for (String[] c : cases) {
            email.setText(c[0]);
            password.setText(c[1]);
            // The error is cleared before each tap so the wait cannot pass on the previous case's
            // text, which is the same for the first two cases.
            error.setText("");
            signIn.findViewById(R.id.signInButton).performClick();
            settle(() -> error.getText().toString().equals(c[2]) && error.getVisibility() == View.VISIBLE);
            assertEquals("", Application.shardPref.getString("userID", ""));
            assertFalse(signIn.isFinishing());
        }
        // The e-mail from the last case is kept, so only the password changes. Success stores
        // account id 7 and finishes with RESULT_OK.
        password.setText("reader-pass");
        signIn.findViewById(R.id.signInButton).performClick();
        settle(signIn::isFinishing);
        assertEquals("7", Application.shardPref.getString("userID", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
    }

    @Test
    public void failedRemovalLetsGoOfTheScreenAndKeepsTheRow() {
        new DataService().saveBookmark(12, 105L);
        settle(() -> get().contains("\"105\""));
        Robolectric.setupContentProvider(PicassoProvider.class);
        Application.shardPref.edit().putString("userID", "12").commit();
        RecyclerView list = openBookmarks();
        settle(() -> list.getChildCount() == 1);
        // With the backend stopped the removal fails. Its dialog must still close, and finally
        // restarts the backend on host.base's port.
        StubBackend.stop();
        try {
            removeFirst(list);
            settle(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubBackend.start(URI.create(host.base).getPort());
        }
        // The row survives the failed removal, and the same removal succeeds once the backend is
        // back.
        assertEquals(1, list.getChildCount());
        removeFirst(list);
        settle(() -> activity.findViewById(R.id.bookmarkNoDataLayout).getVisibility() == View.VISIBLE && !get().contains("\"id\""));
    }

    @Test
    public void aRowTappedAfterTheTableChangesOpensItsOwnBookmark() {
        // Three bookmarks for user 30, which splitting on the id key shows as four pieces below.
        for (long post : new long[]{101L, 102L, 104L}) {
            new DataService().saveBookmark(30, post);
        }
        settle(() -> new String(new URL(host.base + "wp-json/bookmarks/v1/list?user_id=30").openStream().readAllBytes())
                .split("\"id\"").length == 4);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Application.shardPref.edit().putString("userID", "30").commit();
        RecyclerView list = openBookmarks();
        settle(() -> list.getChildCount() == 3);

        // Another screen drops the first row from the table, and a frame falls before the list's diff lands.
        viewmodel table = new ViewModelProvider(activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment())
                .get(viewmodel.class);
        // On each change of the table's list, the observer measures and lays out the RecyclerView
        // at its current size, producing that frame before the adapter's diff.
        table.getListLiveData().observeForever(rows -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        });
        // The delete goes through the view model of the screen itself, and it removes the bookmark
        // now shown at adapter position 0.
        table.deleteSavedByID(((BookmarkAdapter) list.getAdapter()).getItemAtPosition(0).getId());
        settle(() -> list.getChildCount() == 2);
        // After the delete, adapter position 0 holds what was position 1. Its title is read from
        // the row, and the tap must open that same article.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) first.findViewById(R.id.text1)).getText().toString();
        first.performClick();
        settle(() -> ArticleTest.page(activity).contains(title));
    }

    private static void removeFirst(RecyclerView list) {
        list.getChildAt(0).findViewById(R.id.bookmark_icon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private RecyclerView openBookmarks() {
        // The tests in this JVM share the local table: each opens the tab on an empty one, as after a new install. The
        // table's writes run one at a time in order, so the count after the delete answers once the table is empty.
        viewmodel table = new viewmodel(RuntimeEnvironment.getApplication());
        table.deleteAllRecords();
        settle(() -> table.getSingleData(101L) == 0);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bookmark sync runs 900 ms after start; the tab is picked from the bottom bar.
        settle(() -> activity.findViewById(R.id.bookmark_fragment) != null);
        // Advancing 1000 ms passes the 900 ms sync delay, so the tab opens with the server's
        // bookmarks already in the table.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        activity.findViewById(R.id.bookmark_fragment).performClick();
        settle(() -> activity.findViewById(R.id.bookmarkRecyclerView) != null);
        return activity.findViewById(R.id.bookmarkRecyclerView);
    }

    /**
     * Always reads user 12's list; the user-30 test reads its own list inline.
     */
    private String get() {
        try {
            return new String(new URL(host.base + "wp-json/bookmarks/v1/list?user_id=12").openStream().readAllBytes());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
