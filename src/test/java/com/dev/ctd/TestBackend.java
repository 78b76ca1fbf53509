package com.dev.ctd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.ctd.CreateAccount.CreateAccountActivity;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.Login.LoginActivity;
import com.dev.ctd.NotificationCenter.ModelNotification;
import com.dev.ctd.databaseUtils.DatabaseUtils;
import com.dev.ctd.Redeem.RedeemActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Starts the backend stand-in once for the whole JVM (every Robolectric sandbox shares it) on a loopback port and
 * points the app at it; waits as a device would. Each test's app opens its own database, as a new process would.
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static void start() throws Exception {
        synchronized (System.class) {
            if (System.getProperty("ctd.base_url") == null) {
                int port = BackendServer.start(0).getAddress().getPort();
                System.setProperty("ctd.base_url", "http://127.0.0.1:" + port + "/");
            }
        }
        java.lang.reflect.Field utils = DatabaseUtils.class.getDeclaredField("utils");
        utils.setAccessible(true);
        utils.set(null, null); // DatabaseUtils keeps the context of the first app that asked for it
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
        tap(login.findViewById(R.id.login));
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

    /**
     * Signs up a new user (a unique e-mail) through the sign-up screen, after the login screen has loaded the
     * reference data, and returns the intent of the screen that the sign-up opens.
     */
    public static Intent signUp() throws Exception {
        start();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> Constants.getSharedPreferences(login).contains(Constants.COUNTRIES_ARRAY));
        Activity signUp = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.name)).setText("New User");
        ((EditText) signUp.findViewById(R.id.email)).setText("user" + System.nanoTime() + "@example.com");
        ((EditText) signUp.findViewById(R.id.password)).setText("secret12");
        tap(signUp.findViewById(R.id.signUp));
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        return shadowOf(signUp).getNextStartedActivity();
    }

    /**
     * Taps a view, then runs what the tap posted. Butterknife's click listeners ignore taps until a runnable that the
     * last tap posted has run, through a flag shared by all screens; Robolectric drops queued runnables when a test
     * ends, so the flag is set again first.
     */
    public static void tap(View view) throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a new account (unique e-mail, no clips yet) on the backend and signs in with it. */
    public static Intent signInAsNewUser() throws Exception {
        start();
        String email = "user" + System.nanoTime() + "@example.com";
        Constants.getWebClient().create(WebService.class)
                .RegisterUser("", "New User", email, "1", "1", "pass1234", "android", "email", "", "").execute();
        return signIn(email, "pass1234");
    }

    /** Clips deals for the signed-in user on the backend, then runs the dashboard's home load, which stores them and the profile; returns the dashboard. */
    public static DashBoardActivity loadHome(Intent dashboard, String... couponIds) throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).get();
        String auth = Constants.getSharedPreferences(app).getString(Constants.AUTH_CODE, "");
        for (String id : couponIds) Constants.getWebClient().create(WebService.class).clipMethod(auth, id).execute();
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class, dashboard).setup().get();
        waitFor(() -> Constants.getClippedCoupons(app).size() == couponIds.length
                && !Constants.getSharedPreferences(app).getString("user_info", "").isEmpty());
        while (shadowOf(app).getNextStartedActivity() != null) ; // the screens the home load opened (pop-up)
        return home;
    }

    /** Points the app's shared web client at another backend until the returned handle is closed. */
    public static AutoCloseable backendAt(String baseUrl) throws Exception {
        java.lang.reflect.Field client = Constants.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        Object shared = client.get(null);
        client.set(null, new retrofit2.Retrofit.Builder().baseUrl(baseUrl).build());
        return () -> client.set(null, shared);
    }

    /** The address of a loopback port that nothing listens on: a backend that can't be reached. */
    public static String closedPort() throws Exception {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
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

    /** Opens Redeem, waits for the backend's retailers and taps the one named; returns the intent of the screen it opens. */
    public static Intent redeemAt(String retailer) throws Exception {
        Activity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        RecyclerView list = redeem.findViewById(R.id.retail_list);
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (text(row(list, i), R.id.retailer_name).equals(retailer)) row(list, i).performClick();
        return shadowOf(redeem).getNextStartedActivity();
    }

    /** A GPS fix at this place, taken now. */
    public static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** An unread notification as the app stores it. */
    public static ModelNotification unreadNotification(String id, String type, String date, String data) {
        ModelNotification notification = new ModelNotification();
        notification.id = id;
        notification.type = type;
        notification.date = date;
        notification.data = data;
        notification.status = "0";
        return notification;
    }

    /** The text the user reads in a TextView of a screen, a row or a dialog. */
    public static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
