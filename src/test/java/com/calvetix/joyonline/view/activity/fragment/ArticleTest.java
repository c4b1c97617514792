/*
 * Tests the article screen hosted by MainActivity against the backend at host.base. It covers
 * rendering a post with its related list, sharing, following the comments screen, routing links,
 * and bookmarking. A post is reached either by navigating with a bundle, as the home section does,
 * or through launch, which starts MainActivity with a postId extra. page reads the HTML last given
 * to the webview through loadDataWithBaseURL, and waitForPage settles until that HTML contains a
 * text. get reads a backend path as a string, so the tests can check the server's bookmark lists
 * directly.
 */
package com.calvetix.joyonline.view.activity.fragment;

import static android.os.Looper.getMainLooper;
import static com.calvetix.joyonline.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.calvetix.joyonline.Database.viewmodel;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.TestHost;
import com.calvetix.joyonline.model.homePageModel.HomeClass;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.view.activity.MainActivity;
import com.calvetix.joyonline.view.activity.SignInActivity;
import com.calvetix.joyonline.view.activity.Vuukel;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import stubbackend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Rule
    public final TestHost host = new TestHost();

    private MainActivity activity;

    @Test
    public void articleFromHomeSectionSharesAndFollowsComments() throws Exception {
        // Fetches four posts of category 35 and copies them into an ArrayList, the type
        // putParcelableArrayList takes. Post 1 is the one opened, and the whole list becomes the
        // related list.
        ArrayList<HomeClass> posts = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                get("wp-json/wp/v2/posts?categories=35&per_page=4"), HomeClass[].class)));
        launch(null);
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", posts.get(1));
        bundle.putParcelableArrayList("data", posts);
        // position 1 marks which entry of data is the open post, so the page must link posts 0 and
        // 2 and leave out post 1's own slug.
        bundle.putInt("position", 1);
        bundle.putString("categoryType", "Top Stories");
        bundle.putString("from", "home");
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_homeFragment_to_articleFragment, bundle);
        // The page is awaited by post 1's media image URL. Its title, body text, category name and
        // related links are then checked.
        String page = waitForPage("images/media-502.png");
        assertTrue(page, page.contains("Regional rail line reopens after repairs") && page.contains("After six months of track repairs")
                && page.contains("Top Stories") && page.contains("href=" + posts.get(0).getSlug()) && page.contains("href=" + posts.get(2).getSlug()));
        assertFalse(page.contains("href=" + posts.get(1).getSlug()));

        // share starts a chooser whose wrapped intent text holds the post's short link, while
        // facebookShare's text ends with the full permalink on its own line.
        click(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("https://www.newsportal.example/?p=102"));
        click(R.id.facebookShare);
        assertTrue(((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://www.newsportal.example/2026/03/11/regional-rail-line-reopens/"));

        // The comments page answers with a post id, or with a post URL whose last segment is its slug.
        String[] links = {"https://comments.example/open?id=104", "https://comments.example/open?url=https%3A%2F%2Fwww.newsportal.example%2F2026%2F03%2F10%2Fmarket-closes-higher%2F"};
        // Each opened post is awaited by its body: the related list already shows the second one's title.
        String[] bodies = {"second album went straight to number one", "two per cent higher"};
        // Each pass taps the comment button, builds Vuukel from the requested intent, feeds its
        // webview one link, and hands the result back to MainActivity. Both link forms must open a
        // post.
        for (int i = 0; i < links.length; i++) {
            click(R.id.vuukelComment);
            Intent comments = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Vuukel.class.getName(), comments.getComponent().getClassName());
            // articleId is the post on screen: 102 at first, then 104 after the first link has
            // opened it.
            assertEquals(i == 0 ? "102" : "104", comments.getStringExtra("articleId"));
            Vuukel vuukel = Robolectric.buildActivity(Vuukel.class, comments).setup().get();
            WebView thread = vuukel.findViewById(R.id.activity_main_webview_comments);
            shadowOf(thread).getWebViewClient().shouldOverrideUrlLoading(thread, links[i]);
            // Handling the link finishes the comments activity. Its result code and intent are
            // delivered through receiveResult against the original request intent.
            assertTrue(vuukel.isFinishing());
            shadowOf(activity).receiveResult(comments, shadowOf(vuukel).getResultCode(), shadowOf(vuukel).getResultIntent());
            waitForPage(bodies[i]);
        }

        // A related link, as the page hands it over (resolved against its base URL), opens that post in place.
        WebView web = activity.findViewById(R.id.webview);
        // The link is the base URL of the last loadDataWithBaseURL resolved against post 2's slug.
        // The newly loaded page must leave post 2 out of its related links.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                URI.create(shadowOf(web).getLastLoadDataWithBaseURL().baseUrl).resolve(posts.get(2).getSlug()).toString());
        assertFalse(waitForPage("screen forty films").contains("href=" + posts.get(2).getSlug()));
    }

    @Test
    public void launchIntentOpensPostAndLinksRouteInPlaceOrOut() {
        // postId 102 in the launch intent opens that post directly, with no navigation from home.
        launch("102");
        waitForPage("Regional rail line reopens after repairs");
        WebView web = activity.findViewById(R.id.webview);
        // A same-site link with a post query parameter loads post 104 in the webview instead of
        // leaving the app.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.newsportal.example/?post=104");
        waitForPage("Local band tops the charts");
        // Bookmark and share act on the article the link opened.
        Application.shardPref.edit().putString("userID", "23").commit();
        click(R.id.bookmark_button);
        // The server list for user 23 must hold 104, the post the link opened, rather than the
        // launch post 102.
        settle(() -> get("wp-json/bookmarks/v1/list?user_id=23").contains("\"104\""));
        // A same-site permalink path also opens in place, and the next facebookShare must carry
        // that new post's permalink.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.newsportal.example/2026/03/11/film-festival-announces-lineup/");
        waitForPage("Film festival announces");
        click(R.id.facebookShare);
        assertTrue(((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT).endsWith("/film-festival-announces-lineup/"));
        // A link to another host is not loaded in the webview; it starts an ACTION_VIEW activity
        // for the same URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/story");
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://elsewhere.example/story", out.getDataString());
    }

    @Test
    public void bookmarkButtonAsksToSignInThenSavesAndRemovesAfterConfirming() throws Exception {
        // Until a userID is stored, the bookmark tap starts SignInActivity instead of saving.
        launch("112");
        waitForPage("The case for quieter cities");
        click(R.id.bookmark_button);
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Application.shardPref.edit().putString("userID", "7").commit();
        // Offline, the failed save lets go of its progress dialog.
        StubBackend.stop();
        // The finally block restarts the backend on host.base's port even if the wait fails, so
        // later requests in this and other tests reach it.
        try {
            click(R.id.bookmark_button);
            settle(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubBackend.start(URI.create(host.base).getPort());
        }
        // Online again, the save must appear both in the server list for user 7 and in the local
        // table's count for post 112.
        click(R.id.bookmark_button);
        viewmodel bookmarks = new ViewModelProvider(activity).get(viewmodel.class);
        settle(() -> get("wp-json/bookmarks/v1/list?user_id=7").contains("\"112\"") && count(bookmarks) > 0);

        // Tapping a saved bookmark asks for confirmation. The positive button then removes the
        // post from the server and, after the toast, from the local table.
        click(R.id.bookmark_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> "Bookmark removed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(get("wp-json/bookmarks/v1/list?user_id=7").contains("\"112\""));
        settle(() -> count(bookmarks) == 0);
    }

    @Test
    public void aWindowOpenedByTheCommentsPageShowsOverThem() {
        // The comments activity is built directly with an articleId, without an article screen
        // behind it.
        Intent comments = new Intent(Application.getContext(), Vuukel.class).putExtra("articleId", "102");
        Vuukel vuukel = Robolectric.buildActivity(Vuukel.class, comments).setup().get();
        WebView thread = vuukel.findViewById(R.id.activity_main_webview_comments);
        // The page opens a sign-in or share window; the app hands the page its popup through the transport.
        WebView.WebViewTransport transport = thread.new WebViewTransport();
        // The message's obj is the transport. The returned true is checked, and the popup field
        // must be the webview placed on the transport, attached to the container view.
        assertTrue(shadowOf(thread).getWebChromeClient().onCreateWindow(thread, false, true,
                Message.obtain(new Handler(getMainLooper()), 0, transport)));
        assertEquals(transport.getWebView(), vuukel.popup);
        assertEquals(vuukel.findViewById(R.id.container), vuukel.popup.getParent());
    }

    /**
     * With a null postId the intent has no extras, so MainActivity opens on its start screen.
     * Otherwise title, postId and the matching media image URL are set. The looper is idled so
     * that work posted during setup has run.
     */
    private void launch(String postId) {
        Intent intent = new Intent(Application.getContext(), MainActivity.class);
        if (postId != null) {
            intent.putExtra("title", "Breaking").putExtra("postId", postId).putExtra("image", host.base + "images/media-" + postId + ".png");
        }
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // A frame lifts the layout's sync barrier, so the click debouncer re-arms.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    private String waitForPage(String text) {
        settle(() -> page(activity).contains(text));
        return page(activity);
    }

    /**
     * Returns an empty string while there is no webview or no loaded data, so contains checks
     * simply fail until a page arrives. BookmarkSignInTest also calls this method.
     */
    static String page(Activity activity) {
        WebView web = activity.findViewById(R.id.webview);
        return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * getSingleData is used as the number of stored bookmarks with id 112. Any exception it throws
     * is rethrown unchecked, so callers need not declare it.
     */
    private static long count(viewmodel bookmarks) {
        try {
            return bookmarks.getSingleData(112L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the whole response body as one string in the platform charset. Any I/O failure,
     * including a stopped backend, becomes a RuntimeException.
     */
    private String get(String path) {
        try {
            return new String(new URL(host.base + path).openStream().readAllBytes());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
