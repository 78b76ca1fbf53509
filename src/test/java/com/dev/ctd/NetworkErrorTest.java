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

import java.lang.reflect.Field;
import java.net.ServerSocket;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest {

    /** The backend is unreachable (a closed loopback port) for this test only: the app's shared client is swapped back after. */
    @Test
    public void backendDownOpensNetworkErrorScreen() throws Exception {
        TestBackend.start();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Field client = Constants.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        Object shared = client.get(null);
        client.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:" + closedPort + "/").build());
        try {
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(NetworkErrorActivity.class.getName(), next.getComponent().getClassName());
            Activity error = Robolectric.buildActivity(NetworkErrorActivity.class, next).setup().get();
            error.findViewById(R.id.retry).performClick();
            assertTrue(error.isFinishing());
        } finally {
            client.set(null, shared);
        }
    }
}
