package com.dev.ctd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dev.ctd.Login.LoginActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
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

    /**
     * Signs in through the login screen as a user would, with a seeded account of the backend, and returns the
     * intent of the screen that the login opens.
     */
    public static Intent signIn(String email, String password) throws Exception {
        start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.emailView)).setText(email);
        ((EditText) login.findViewById(R.id.passwordView)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs in as the seeded demo user. */
    public static Intent signIn() throws Exception {
        return signIn("demo@example.com", "demo1234");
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
    /** Calls a backend method directly, as another device would, with form fields name, value, ...; returns its answer. */
    public static JSONObject post(String method, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.BASE_URL + method).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(in.next());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The signed-in user's profile as the backend now holds it. */
    public static JSONObject profile(Context context) {
        String authCode = Constants.getSharedPreferences(context).getString(Constants.AUTH_CODE, "");
        return post("updateUserProfile", "auth_code", authCode).optJSONObject("user_profile");
    }

    /** The next activity of the given class that from started (others before it, e.g. pop-ups, are skipped). */
    public static Intent nextStarted(Activity from, Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        assertTrue(type.getSimpleName() + " started", intent != null);
        return intent;
    }

    /** The list laid out over the whole screen, and its row at position as the adapter binds it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        int width = list.getResources().getDisplayMetrics().widthPixels;
        int height = list.getResources().getDisplayMetrics().heightPixels;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
