/*
 * Base for Robolectric tests that drive real activities against a local HTTP API server on a fixed
 * port. The server starts before the first test and stays in a static field, so later tests in the
 * same JVM share it. Helpers sleep and then idle the main looper, which lets replies from network
 * threads reach the UI. replyWith swaps in a server that gives every /api call one fixed body,
 * then starts a new regular server.
 */
package com.fenbelix.manhua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fenbelix.manhua.ui.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubs.ApiServer;

/**
 * Runs the app under Robolectric against the API server stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Shared across tests: tests read the reports it has recorded, and replyWith replaces it.
     */
    protected static ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Starting only when the field is null avoids binding the port a second time while the
        // running server holds it.
        if (server == null) {
            try {
                server = standIn();
            } catch (BindException e) {
                throw new IllegalStateException("port 8765 is taken: stop the other server first", e);
            }
        }
    }

    /**
     * Runs the main thread until the condition holds, as replies come in.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A ten-second limit turns a reply that never comes into a test failure instead of a hang.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            // Idling runs the main-thread work posted by finished network calls, and only that
            // work can change the condition.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Gives late replies about half a second (25 rounds of 20 ms) to land. Tests use it before
     * checking that something did not change.
     */
    protected static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test acts.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static Intent nextStarted() {
        // Removes and returns the next queued start intent, or returns null if none is queued;
        // each call uses up one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Drains posted work so handlers triggered by the click have run before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs in through the login screen, as the app does.
     */
    protected static LoginActivity login(String username, String password) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        type(login, R.id.et_username, username);
        type(login, R.id.et_password, password);
        // The count is taken first so that the wait ends on the toast for the reply, whether the
        // login succeeds or fails.
        int toasts = ShadowToast.shownToastCount();
        click(login, R.id.bt_login);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return login;
    }

    /**
     * Every API call gets this reply while the task runs, as from a failing server; then the
     * stand-in answers again.
     */
    protected static void replyWith(String reply, Callable<?> task) throws Exception {
        // The port must be free before the replacement server can bind it.
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        failing.createContext("/api", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            task.call();
        } finally {
            // This runs even when the task throws, so later tests get the regular server back.
            failing.stop(0);
            server = standIn();
        }
    }

    private static ApiServer standIn() throws IOException {
        return new ApiServer(8765, "stubs/data/server.json").start(8765);
    }

    protected static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
