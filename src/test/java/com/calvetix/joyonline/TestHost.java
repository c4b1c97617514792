package com.calvetix.joyonline;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionToken;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetix.joyonline.player.service.MediaPodcastService;
import com.calvetix.joyonline.player.service.MediaRadioService;
import com.google.common.util.concurrent.ListenableFuture;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

import stubbackend.StubBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host side of the tests: the stub backend and the media services bound as the system binds them. As a rule
 * (`@Rule public final TestHost host = new TestHost();`) it hosts the screens for each test of a class.
 */
public class TestHost extends ExternalResource {

    private static final List<ServiceController<?>> services = new ArrayList<>();
    /** How long settle waits, in wall time, before it fails: generous, for busy machines. */
    private static final Duration WAIT = Duration.ofSeconds(30);

    /** The stub backend's base URL, once the rule has started. */
    public String base;

    /** A condition that settle waits for; it may throw, as the app's own lookups do. */
    public interface Check {
        boolean done() throws Exception;
    }

    @Override
    protected void before() {
        // Frames only when the clock moves: the screens' endless spinners would keep idle() busy.
        ShadowChoreographer.setPaused(true);
        base = startBackend();
        bindMediaServices();
    }

    @Override
    protected void after() {
        releaseMediaServices();
    }

    /**
     * Runs the main looper in small clock steps, letting the backend, Room and the player threads answer, until done
     * holds; fails once WAIT has passed on the wall clock.
     */
    public static void settle(Check done) {
        long end = System.nanoTime() + WAIT.toNanos();
        try {
            while (!done.done()) {
                assertTrue("not settled within " + WAIT.getSeconds() + " s", System.nanoTime() < end);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A finger tap on one row of a list. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The clock moves past the double-tap timeout: a next tap nearby is a tap of its own, not a double tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
    }

    /**
     * Starts the stub backend once on 127.0.0.1 (a free port) and points DataService at it; returns its
     * base URL. Call it before anything uses DataService, which reads the address once.
     */
    public static String startBackend() {
        String base = "http://127.0.0.1:" + StubBackend.start(0) + "/";
        System.setProperty("joyonline.backend", base);
        return base;
    }

    /** Creates both media services and answers their binding, so any MediaBrowser built from their token connects. */
    public static void bindMediaServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends MediaSessionService> service : List.of(MediaRadioService.class, MediaPodcastService.class)) {
            ServiceController<? extends MediaSessionService> controller = Robolectric.buildService(service).create();
            ComponentName name = new ComponentName(app, service);
            Intent intent = new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(name);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, controller.get().onBind(intent));
            services.add(controller);
        }
    }

    /** A browser connected to a service bound by bindMediaServices; the looper runs while it connects. */
    public static MediaBrowser connectBrowser(Class<? extends MediaSessionService> service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ListenableFuture<MediaBrowser> future =
                new MediaBrowser.Builder(app, new SessionToken(app, new ComponentName(app, service))).buildAsync();
        settle(future::isDone);
        return future.get();
    }

    /** Destroys the bound services: session ids are unique per process, so every test that binds calls this last. */
    public static void releaseMediaServices() {
        for (ServiceController<?> controller : services) {
            controller.destroy();
        }
        services.clear();
    }
}
