/*
 * Checks that the login screen opens the network-error screen when the backend cannot be reached,
 * and that the retry button there closes that screen.
 */
package com.dev.ctd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dev.ctd.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest {

    /** The backend is unreachable (a closed loopback port) for this test only: the app's shared client is swapped back after. */
    @Test
    public void backendDownOpensNetworkErrorScreen() throws Exception {
        TestBackend.start();
        // Closing the handle restores the client even if an assertion inside fails.
        try (AutoCloseable unreachable = TestBackend.backendAt(TestBackend.closedPort())) {
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The login screen contacts the backend on its own at startup; the test only waits for
            // it to start another screen.
            TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(NetworkErrorActivity.class.getName(), next.getComponent().getClassName());
            Activity error = Robolectric.buildActivity(NetworkErrorActivity.class, next).setup().get();
            error.findViewById(R.id.retry).performClick();
            // Retry finishes the error screen, which returns the user to the screen underneath.
            assertTrue(error.isFinishing());
        }
    }
}
