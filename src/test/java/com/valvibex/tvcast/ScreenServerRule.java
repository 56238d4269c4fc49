package com.valvibex.tvcast;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;

import screenserver.ScreenServerStub;

/**
 * Runs the stand-in screen server of stubs/ for each test on one free port of 127.0.0.1, and points
 * CastConfig.API_BASE at it through the property tvcast.api.base before the app first reads it.
 */
public class ScreenServerRule extends ExternalResource {
    private ScreenServerStub server;

    @Override
    protected void before() throws Exception {
        // Once set, the property is reused, so every test in this JVM and every restart after
        // stop() use one port.
        String base = System.getProperty("tvcast.api.base");
        if (base == null) {
            // Port 0 makes the system pick a free port. The socket is closed again so the stub can
            // bind it.
            try (ServerSocket free = new ServerSocket(0)) {
                base = "http://127.0.0.1:" + free.getLocalPort();
            }
            System.setProperty("tvcast.api.base", base);
        }
        server = ScreenServerStub.start(Paths.get("stubs/venues.json"), URI.create(base).getPort());
    }

    @Override
    protected void after() {
        stop();
    }

    /** Takes the server away, as when the TV loses its network. */
    public void stop() {
        // Does nothing when the stub is already stopped, so after() still works following a stop()
        // in the test.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Waits for the app's AsyncTasks to end, then runs what they posted to the main thread. */
    public static void finishTasks() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time, so this empty task ends only after every task
        // queued before it with AsyncTask.execute.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        // The 30-second limit makes a hung call fail the test instead of stalling it.
        marker.get(30, TimeUnit.SECONDS);
        // Runs the onPostExecute work those tasks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
