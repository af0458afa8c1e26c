/*
 * Starts the app inside Robolectric the way Android would. launch starts StubServer once per JVM
 * on a free loopback port and points the JVM's HTTP proxy at it. It then clears any queued BR
 * answer, starts the launcher activity, and then starts whatever activity that one opened next.
 * start runs any activity through its full lifecycle and drains the main looper. await keeps
 * draining and polling for work that finishes on other threads. logged and unity read back
 * ShadowLog, which is where the tests look for every outcome.
 */
package com.yl.game.nishen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brsdk.android.core.BRSdkApi;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

/** Starts the app as Android does, with the stub server behind the JVM's HTTP proxy setting. */
final class Game {
    /**
     * The field is static, so every test in the JVM shares one server, and the proxy properties
     * are set only on the first launch.
     */
    private static HttpServer server;
    static Activity splash;

    /** The launcher's activity, then the activity it opens once the protocol is accepted. */
    static MainActivity launch() throws Exception {
        if (server == null) {
            // Port 0 lets the OS choose a free port; the real port is read back for
            // http.proxyPort.
            server = StubServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
        // Clears any answer a previous test queued with answerNext, so protocol, init and login
        // get their default outcomes.
        BRSdkApi.getInstance().answerNext(null);
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        splash = start(launcher);
        Intent game = shadowOf(splash).getNextStartedActivity();
        // The result is null when the splash started no activity; otherwise the next activity is
        // cast to MainActivity.
        return game == null ? null : (MainActivity) start(game);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible; idle then runs
        // whatever those steps posted.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background requests included), 10 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms until a deadline 10 s away. Each round drains the main looper before
        // the check, so callbacks posted from background requests are delivered first. For
        // example, a reply that arrives after 300 ms is seen within about 15 rounds.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Whether a message of this tag starts with the text. */
    static boolean logged(String tag, String text) {
        // The match is by prefix, so callers can check the fixed start of a message whose tail
        // (ids, tokens) varies.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(text));
    }

    /** What the Unity stand-in received, in order. */
    static String unity() {
        StringBuilder messages = new StringBuilder();
        // Each message is followed by a newline, including the last, so an exact comparison must
        // include the final newline.
        ShadowLog.getLogsForTag("Unity").forEach(item -> messages.append(item.msg).append('\n'));
        return messages.toString();
    }
}
