package com.calvetix.joyonline;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionToken;

import com.calvetix.joyonline.player.service.MediaPodcastService;
import com.calvetix.joyonline.player.service.MediaRadioService;
import com.google.common.util.concurrent.ListenableFuture;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubbackend.StubBackend;

import java.util.ArrayList;
import java.util.List;

/** The host side of the tests: the stub backend and the media services bound as the system binds them. */
public class TestHost {

    private static final List<ServiceController<?>> services = new ArrayList<>();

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

    /** A browser connected to a service bound by bindMediaServices. */
    public static MediaBrowser connectBrowser(Class<? extends MediaSessionService> service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ListenableFuture<MediaBrowser> future =
                new MediaBrowser.Builder(app, new SessionToken(app, new ComponentName(app, service))).buildAsync();
        shadowOf(getMainLooper()).idle();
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
