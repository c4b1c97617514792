/*
 * Runs under Robolectric and drives viewmodel through insert, bulk insert, count by id, delete by
 * id and delete all. Because the writes land in the background, observe registers a forever
 * observer and waits through TestHost.settle until the newest LiveData value meets a condition,
 * and only then does the test assert. bookmark builds rows whose every field is derived from the
 * id, so each read-back can be checked field by field.
 */
package com.calvetix.joyonline.Database;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;
import org.robolectric.RuntimeEnvironment;

import com.calvetix.joyonline.TestHost;
import com.calvetix.joyonline.model.BookmarkResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarkDatabaseTest {

    private static BookmarkResponse bookmark(String id, String title) {
        BookmarkResponse b = new BookmarkResponse();
        b.setId(id);
        b.setTitle(title);
        b.setPermalink("https://site.test/" + id);
        b.setImage("https://site.test/" + id + ".jpg");
        b.setContent("content " + id);
        b.setExcerpt("excerpt " + id);
        return b;
    }

    /** Waits for the background writes, then for the LiveData to deliver on the main looper. */
    private static <T> T observe(LiveData<T> live, java.util.function.Predicate<T> done) {
        List<T> seen = new ArrayList<>();
        live.observeForever(v -> seen.add(v));
        // Only the latest delivered value is tested, since LiveData may deliver intermediate lists
        // before the writes finish.
        TestHost.settle(() -> !seen.isEmpty() && done.test(seen.get(seen.size() - 1)));
        return seen.get(seen.size() - 1);
    }

    @Test
    public void bookmarksGoThroughViewModelIntoTheTable() throws Exception {
        viewmodel model = new viewmodel(RuntimeEnvironment.getApplication());
        model.insert(bookmark("7", "Seven"));
        List<BookmarkResponse> list = observe(model.getListLiveData(), l -> l.size() == 1);
        assertEquals(1, list.size());
        BookmarkResponse row = list.get(0);
        assertEquals(Arrays.asList("7", "Seven", "https://site.test/7", "https://site.test/7.jpg", "content 7", "excerpt 7"),
                Arrays.asList(row.getId(), row.getTitle(), row.getPermalink(), row.getImage(), row.getContent(), row.getExcerpt()));

        // Two of these rows share id 8, and the list grows from 1 to 4 rows, so the table keeps
        // duplicate ids instead of replacing them; getSingleData(8L) then counts 2.
        model.insertAll(Arrays.asList(bookmark("8", "Eight"), bookmark("8", "Eight again"), bookmark("9", "Nine")));
        assertEquals(4, observe(model.getListLiveData(), l -> l.size() == 4).size());
        assertEquals(Long.valueOf(2), model.getSingleData(8L));
        // An id that was never inserted counts 0.
        assertEquals(Long.valueOf(0), model.getSingleData(10L));

        // Deleting by id removes both rows with id 8, leaving 7 and 9 in that order.
        model.deleteSavedByID("8");
        List<BookmarkResponse> left = observe(model.getListLiveData(), l -> l.size() == 2);
        assertEquals(Arrays.asList("7", "9"), Arrays.asList(left.get(0).getId(), left.get(1).getId()));

        model.deleteAllRecords();
        assertEquals(0, observe(model.getListLiveData(), List::isEmpty).size());
    }
}
