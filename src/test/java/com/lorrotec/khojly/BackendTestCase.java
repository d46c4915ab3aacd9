package com.lorrotec.khojly;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.lorrotec.khojly.data.model.User;
import com.lorrotec.khojly.util.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/**
 * Runs each test against a fresh backend stand-in on a free local port, which the app finds
 * through the khojly.api.url setting, with a fresh session.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class BackendTestCase {

    /** The seeded user who has a mobile number, a balance and history. */
    protected static final String SEEDED = "asha.verma@example.com";

    protected BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.start();
        // This must be set before any screen builds its service, because getBaseUrl reads the
        // property only at build time.
        System.setProperty("khojly.api.url", backend.url());
        // SessionManager keeps one instance per process, but each test has a new application.
        Field instance = SessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // FileProvider keeps the cache directory it resolved first, but each test has a new one.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopBackend() {
        // Cleared so that a URL a test set, such as a fake server's, does not reach later tests.
        System.clearProperty("khojly.api.url");
        backend.stop();
    }

    protected static SessionManager session() {
        return SessionManager.get(RuntimeEnvironment.getApplication());
    }

    /** Signs the user in as a login would: the stand-in's token and the user in the session. */
    protected void signIn(String email) {
        session().saveToken(backend.tokenFor(email));
        session().saveUser(new Gson().fromJson(backend.user(email), User.class));
    }

    /** Idles the main looper until the condition holds, while the stand-in answers on its threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // A ten-second wall-clock limit, polled every 10 ms.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // With the looper PAUSED, the callbacks Retrofit posts to the main thread run only
            // when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("condition not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the step while the stand-in holds its answers (its routes are synchronized on it), closes
     * the screen, then delivers the answers that come after. OkHttp names the thread of a running
     * call "OkHttp <url>" until it has handed the answer to the main looper.
     */
    protected void leaveBeforeAnswer(ActivityController<?> screen, Runnable step) {
        // Holding the backend's monitor keeps its synchronized routes from answering, so the
        // request is still in flight when the screen is destroyed.
        synchronized (backend) {
            step.run();
            screen.pause().stop().destroy();
        }
        // Only threads named for http URLs match, so this wait covers plain-http base URLs only.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        // One more idle delivers a callback posted after the last check, now to the destroyed
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the activity to start another and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek only looks, get removes, so a later call sees the next started intent.
        return shadowOf(activity).getNextStartedActivity();
    }
}
