/*
 * Exercises the settings screen and the screens it opens inside MainActivity under Robolectric.
 * Each test starts on the settings destination, which is opened before it by navigating the nav
 * host controller. The click, back and idle helpers act on the current primary navigation fragment
 * and then drain the main looper. The tests check that rows open their screens, the stored text
 * size and its use in page templates, the autoplay and alert switches with their topic
 * subscriptions, and the validation, sending and reset of the feedback form.
 */
package com.calvetix.joyonline.view.activity.fragment;

import static android.os.Looper.getMainLooper;
import static com.calvetix.joyonline.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.TestHost;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.view.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaygoo.widget.RangeSeekBar;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final TestHost host = new TestHost();

    private MainActivity activity;
    /**
     * Taken from the nav host once per test; back() uses it to go up.
     */
    private NavController nav;

    @Before
    public void openSettings() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        nav.navigate(R.id.setting_fragment);
        // Idled so the settings view exists before the first click looks up a row by id.
        idle();
    }

    @Test
    public void rowsOpenTheirScreensAndPagesShowInTheTemplate() {
        // Each click idles, so current() already returns the destination that the click opened.
        click(R.id.actionAlert);
        assertTrue(current() instanceof Alert_fragment);
        back();
        click(R.id.actionFeedback);
        assertTrue(current() instanceof Feedbackform_fragment);
        back();

        // A picked text size is stored and sets the font size of the pages below.
        click(R.id.actionArticle);
        RangeSeekBar seekBar = current().getView().findViewById(R.id.textSizeSeekBar);
        // The top of the bar stores level 5 and a size of 22. The defaults 3 and 0 would show if
        // nothing had been written.
        seekBar.setProgress(100f);
        assertEquals(5, Application.shardPref.getInt("text_state", 3));
        assertEquals(22, Application.shardPref.getInt("default_text_size", 0));
        back();

        click(R.id.actionPrivacyPolicy);
        assertEquals("PRIVACY POLICY", ((TextView) current().getView().findViewById(R.id.title)).getText().toString());
        String page = waitForPage();
        // The page markup is checked for the 22px size stored above, so the text size must be set
        // before this page opens.
        assertTrue(page, page.contains("font-size: 22px") && page.contains("We do not sell personal data."));
        back();
        click(R.id.actionTermsService);
        assertTrue(waitForPage().contains("Please do not republish them without permission."));
        back();

        // Back on the settings screen after the last navigateUp.
        SwitchButton autoplay = current().getView().findViewById(R.id.autoPlaySwitchButton);
        autoplay.toggle(false);
        // Each read uses the opposite default, so a pass proves that a value was written, not that
        // a default was returned.
        assertTrue(Application.shardPref.getBoolean("autoplaystatus", false));
        autoplay.toggle(false);
        assertFalse(Application.shardPref.getBoolean("autoplaystatus", true));
    }

    @Test
    public void alertSwitchStoresItsTypeAndChangesTheTopic() {
        // Subscribed first so the News row starts checked.
        FirebaseMessaging.getInstance().subscribeToTopic("News");
        click(R.id.actionAlert);
        RecyclerView list = current().getView().findViewById(R.id.alertRecyclerView);
        SwitchButton news = null;
        // Only rows already laid out are scanned; if no row reads "News" the switch stays null and
        // the check below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.alertText)).getText().toString().equals("News")) {
                news = row.findViewById(R.id.alertSwitchButton);
            }
        }
        assertTrue(news.isChecked());
        news.toggle(false);
        assertFalse(Application.shardPref.getBoolean("News", true));
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("News"));
        news.toggle(false);
        assertTrue(Application.shardPref.getBoolean("News", false));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("News"));
    }

    @Test
    public void feedbackIsValidatedThenSentAndCleared() {
        click(R.id.actionFeedback);
        View form = current().getView();
        TextView name = form.findViewById(R.id.userFeedBackName);
        TextView email = form.findViewById(R.id.userFeedBackEmail);
        TextView message = form.findViewById(R.id.userFeedBackMessage);

        // Each row holds a name, an email, a message and the label used in the failure message.
        // Exactly one field is invalid per row, and the rows are checked in order.
        String[][] cases = {
                {"", "reader@mail.example", "A message that is long enough.", "username_error"},
                {"Ama", "", "A message that is long enough.", "useremail_error"},
                {"Ama", "reader-at-mail", "A message that is long enough.", "useremailvalid_error"},
                {"Ama", "reader@mail.example", "   too short        ", "feedback_message_error"},
        };
        // Indexed like cases: errors[i] is the expected text and fields[i] is the field that must
        // carry it. That is why email appears twice.
        int[] errors = {R.string.username_error, R.string.useremail_error, R.string.useremailvalid_error,
                R.string.feedback_message_error};
        TextView[] fields = {name, email, email, message};
        for (int i = 0; i < cases.length; i++) {
            name.setText(cases[i][0]);
            email.setText(cases[i][1]);
            message.setText(cases[i][2]);
            click(R.id.submitFeedbackFrom);
            assertEquals(cases[i][3], activity.getString(errors[i]), String.valueOf(fields[i].getError()));
        }
        // Nothing was sent: the sending dialog never showed.
        Feedbackform_fragment feedback = (Feedbackform_fragment) current();
        // Failed validation never showed the sending dialog.
        assertFalse(ShadowDialog.getShownDialogs().contains(feedback.dialogue));

        name.setText("Ama");
        email.setText("reader@mail.example");
        message.setText("The new video tab works well for me.");
        click(R.id.submitFeedbackFrom);
        assertTrue(ShadowDialog.getShownDialogs().contains(feedback.dialogue));
        // The form clears after sending, which is asynchronous, so the cleared name is polled.
        settle(() -> name.getText().length() == 0);
        assertEquals("", email.getText().toString());
        // The message counter is back at zero out of 140.
        assertEquals("0/140", ((TextView) form.findViewById(R.id.messageWordCount)).getText().toString());

        // Sub-domains, digits, hyphens and capitals in the domain pass too.
        name.setText("Kofi");
        email.setText("Kofi.Mensah@news-2.Mail.example.com");
        message.setText("Please add more sports stories.");
        click(R.id.submitFeedbackFrom);
        // No error means the address passed validation.
        assertNull(email.getError());
        settle(() -> name.getText().length() == 0);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Fails if the current screen has no view with this id.
     */
    private void click(int id) {
        current().getView().findViewById(id).performClick();
        idle();
    }

    private void back() {
        nav.navigateUp();
        idle();
    }

    /** Runs what is due, then the frames (layout) that it asked for. */
    private static void idle() {
        // Three 50 ms passes, so that work posted by an earlier pass also runs.
        for (int i = 0; i < 3; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Waits until the page has been loaded through loadDataWithBaseURL and returns the markup it
     * was given.
     */
    private String waitForPage() {
        View webView = current().getView().findViewById(R.id.webview);
        settle(() -> shadowOf((android.webkit.WebView) webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf((android.webkit.WebView) webView).getLastLoadDataWithBaseURL().data;
    }
}
