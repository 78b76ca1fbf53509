package com.dev.ctd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Starts the backend stand-in once on a loopback port and points the app at it; waits as a device would. */
public final class TestBackend {
    private static int port;

    private TestBackend() {
    }

    public static synchronized void start() throws Exception {
        if (port == 0) {
            port = BackendServer.start(0).getAddress().getPort();
            System.setProperty("ctd.base_url", "http://127.0.0.1:" + port + "/");
        }
    }

    /** Runs the main looper until the condition holds (the backend answers on OkHttp's thread, then posts). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition reached in time", condition.getAsBoolean());
    }
}
