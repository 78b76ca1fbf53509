package com.dev.ctd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.Login.LoginActivity;
import com.dev.ctd.Redeem.RedeemActivity;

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

    /** Registers a new account (its phone not yet verified) on the backend and signs in with it, as signIn does. */
    public static Intent signInNewUser() throws Exception {
        start();
        String email = "user" + System.nanoTime() + "@example.com";
        Constants.getWebClient().create(WebService.class)
                .RegisterUser("", "New User", email, "1", "1", "secret123", "android", "email", "", "").execute();
        return signIn(email, "secret123");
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

    /** Taps a view and lets the posted work run (Butterknife's click guard re-arms through a post). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Redeem, waits for the backend's retailers and taps the one named; returns the intent of the screen it opens. */
    public static Intent redeemAt(String retailer) throws Exception {
        Activity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        RecyclerView list = redeem.findViewById(R.id.retail_list);
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.retailer_name)).getText().toString().equals(retailer))
                list.getChildAt(i).performClick();
        return shadowOf(redeem).getNextStartedActivity();
    }

    /** The text the user reads in a TextView of a screen, a row or a dialog. */
    public static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
