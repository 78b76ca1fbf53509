package com.dev.ctd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dev.ctd.CreateAccount.CreateAccountActivity;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.Login.LoginActivity;

import org.robolectric.Robolectric;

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

    /** Clips deals for the signed-in user on the backend, then runs the dashboard's home load, which stores them and the profile. */
    public static void loadHome(Intent dashboard, String... couponIds) throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).get();
        String auth = Constants.getSharedPreferences(app).getString(Constants.AUTH_CODE, "");
        for (String id : couponIds) Constants.getWebClient().create(WebService.class).clipMethod(auth, id).execute();
        Robolectric.buildActivity(DashBoardActivity.class, dashboard).setup();
        waitFor(() -> Constants.getClippedCoupons(app).size() == couponIds.length
                && !Constants.getSharedPreferences(app).getString("user_info", "").isEmpty());
        while (shadowOf(app).getNextStartedActivity() != null) ; // the screens the home load opened (pop-up)
    }
}
