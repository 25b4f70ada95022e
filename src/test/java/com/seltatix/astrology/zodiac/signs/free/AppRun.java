package com.seltatix.astrology.zodiac.signs.free;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as a phone would under Robolectric: launches activities, follows what they start, idles the looper. */
final class AppRun {
    final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /**
     * Starts the backend on base_url's port; waits while another test JVM on this machine holds that port. Each
     * Robolectric sandbox (another config, e.g. native graphics) loads its own copy of the backend class, so the one
     * serving is noted in the JVM-wide system properties and stopped when another sandbox's copy takes over.
     */
    static void startBackend() {
        try {
            Field own = BackendServer.class.getDeclaredField("server");
            own.setAccessible(true);
            Object serving = System.getProperties().get("backend.server");
            // Another sandbox's copy of the backend class is serving on the port. Stop it, and
            // clear this copy's field so this copy starts its own server below.
            if (serving != null && serving != own.get(null)) {
                ((HttpServer) serving).stop(0);
                own.set(null, null);
            }
            // Up to 901 tries, 1 s apart, so about 15 minutes. Each IllegalStateException from
            // start is taken to mean the port is still held.
            for (int waited = 0; ; waited++) {
                try {
                    BackendServer.start(BackendServer.defaultPort());
                    // Recorded JVM-wide so that a sandbox with another copy of the class can find
                    // this server and stop it.
                    System.getProperties().put("backend.server", own.get(null));
                    return;
                } catch (IllegalStateException busy) {
                    if (waited > 900) throw busy;
                    sleep(1000);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run for the given time while background threads (network, workers) get real time too. */
    static void idle(long millis) {
        // Each step runs 100 ms of looper time, then sleeps 10 ms of real time. So idle(2000)
        // takes 20 steps and about 200 ms of wall time. Times round up to whole steps: idle(150)
        // runs 200 ms.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
    }

    <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Starts every activity that the app asked to start, in order, and returns the last one (or current if none). */
    @SuppressWarnings("unchecked")
    Activity follow(Activity current) throws ClassNotFoundException {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            // Implicit intents have no component and so no class to launch; they are dropped.
            if (next.getComponent() == null) continue;
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            current = launch(type, next);
        }
        return current;
    }

    /** The activity on screen: the last one launched that is not finishing. */
    Activity top() {
        // Searched newest first, so a finished activity gives way to the one launched before it.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /**
     * AppRun.idle in 16 ms frames. The pull-to-refresh layout scrolls its header by re-posting itself until its Scroller's
     * time is up, which never comes while the looper runs all that is due at one instant; here time moves on between frames.
     */
    static void frames(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 16) {
            // At most 100 tasks per frame, so a task that keeps re-posting itself cannot hold one
            // frame forever.
            for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask();
            // The clock moves only here, 16 ms a frame. frames(3000) runs 188 frames, because 3000
            // / 16 = 187.5 rounds up.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            sleep(2);
        }
    }

    static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree. Texts are trimmed, and blank ones
        // are not collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
