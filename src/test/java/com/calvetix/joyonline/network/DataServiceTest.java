/*
 * Drives DataService against the stub backend over real HTTP. Each test sends requests through
 * call, which gives a fresh DataService a listener that fills an Answer, then runs the main looper
 * with TestHost.settle until that listener has fired. setUp starts the backend before every test
 * and keeps its port, so a test that stops the server can bring it back on the same address. The
 * cases cover paging, per-user bookmarks, error statuses, token renewal and an unreachable server.
 */
package com.calvetix.joyonline.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvetix.joyonline.TestHost;
import com.calvetix.joyonline.model.BookmarkRemoveResopnse;
import com.calvetix.joyonline.model.BookmarkResponse;
import com.calvetix.joyonline.model.PodcastNew;
import com.calvetix.joyonline.model.TokenClass;
import com.calvetix.joyonline.model.homePageModel.HomeClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import stubbackend.StubBackend;

/** DataService against the stub backend: the answers the screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    /**
     * Port of the backend started in setUp, kept so the server can be restarted at the same
     * address.
     */
    private int port;

    @Before
    public void setUp() {
        port = URI.create(TestHost.startBackend()).getPort();
    }

    @Test
    public void categoryPagesAndBookmarks() throws Exception {
        // Category 17 is read page by page: pages 1 and 2 must both hold posts and share no ids,
        // and page 3 must come back empty.
        Answer<List<HomeClass>> page1 = call(s -> s.getallData("17", "1"));
        Answer<List<HomeClass>> page2 = call(s -> s.getallData("17", "2"));
        Answer<List<HomeClass>> page3 = call(s -> s.getallData("17", "3"));
        assertEquals(200, page1.code);
        assertFalse(page1.body.isEmpty());
        assertFalse(page2.body.isEmpty());
        assertTrue(Collections.disjoint(ids(page1.body), ids(page2.body)));
        assertTrue(page3.body.isEmpty());

        // Bookmarks are kept per user: a post saved for user 7 shows up in user 7's list but not
        // in user 12's, and save and remove both answer with the post's id.
        Answer<List<BookmarkResponse>> saved = call(s -> s.saveBookmark(7, 105L));
        assertEquals("105", saved.body.get(0).getId());
        assertTrue(bookmarkIds("7").contains("105"));
        assertFalse(bookmarkIds("12").contains("105"));
        Answer<List<BookmarkRemoveResopnse>> removed = call(s -> s.removeBookmark("7", "105"));
        assertEquals("105", removed.body.get(0).getId());
        assertFalse(bookmarkIds("7").contains("105"));
    }

    @Test
    public void errorStatusGivesNullBodyAndRefusedTokenIsRenewed() throws Exception {
        // An error status still arrives through onDataSuccess, with a null body and the status
        // code, so callers tell a missing article from a failed request by the code.
        Answer<HomeClass> missing = call(s -> s.getArticleDetails("999"));
        assertNull(missing.body);
        assertEquals(404, missing.code);

        // PodcastFragment asks for a new token when the collections are refused (401, no body).
        Answer<PodcastNew> refused = call(s -> s.getCollectionData("Bearer not-issued"));
        assertNull(refused.body);
        assertEquals(401, refused.code);
        // The header value is the token type, a space, then the access token, for example "Bearer
        // abc".
        TokenClass token = this.<TokenClass>call(DataService::generateToken).body;
        Answer<PodcastNew> collections = call(s -> s.getCollectionData(token.getTokenType() + " " + token.getAccessToken()));
        assertFalse(collections.body.getData().isEmpty());
    }

    @Test
    public void unreachableServerGivesFailure() throws Exception {
        // The server is down only inside the try; finally restarts it on the saved port so the
        // address already set in joyonline.backend points at a live server again.
        StubBackend.stop();
        try {
            assertTrue(call(DataService::getHome).failed);
        } finally {
            StubBackend.start(port);
        }
    }

    private List<String> bookmarkIds(String userId) {
        List<String> ids = new ArrayList<>();
        for (BookmarkResponse bookmark : this.<List<BookmarkResponse>>call(s -> s.getBookmarkList(userId)).body) {
            ids.add(bookmark.getId());
        }
        return ids;
    }

    private static List<Long> ids(List<HomeClass> posts) {
        List<Long> ids = new ArrayList<>();
        for (HomeClass post : posts) {
            ids.add(post.getId());
        }
        return ids;
    }

    /** Sends one request and runs the main looper until its answer has arrived. */
    private <T> Answer<T> call(Consumer<DataService> request) {
        Answer<T> answer = new Answer<>();
        // A new DataService for each call, so each listener sees only its own request's answer.
        DataService service = new DataService();
        service.setOnServerListener(new DataService.ServerResponseListner<T>() {
            @Override
            public void onDataSuccess(T response, int code) {
                answer.body = response;
                answer.code = code;
                answer.done = true;
            }

            @Override
            public void onDataFailure() {
                answer.failed = true;
                answer.done = true;
            }
        });
        request.accept(service);
        // done is set on both listener paths, so settle returns for successes, error statuses and
        // failures alike.
        TestHost.settle(() -> answer.done);
        assertTrue("no answer", answer.done);
        return answer;
    }

    /**
     * One request's outcome: body and code from onDataSuccess, failed from onDataFailure, and done
     * once either has run.
     */
    private static class Answer<T> {
        T body;
        int code;
        boolean failed;
        boolean done;
    }
}
