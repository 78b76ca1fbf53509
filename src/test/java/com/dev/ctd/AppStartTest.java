/*
 * Finds the launcher activity by resolving a MAIN/LAUNCHER intent limited to the app's own
 * package, so the test follows the manifest rather than naming a class. Robolectric only records
 * the activity the launcher starts, so the test builds that activity itself from the recorded
 * intent, checks that it is LoginActivity, and draws its decor view to an ARGB_8888 bitmap written
 * as a PNG.
 */
package com.dev.ctd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dev.ctd.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start: launches the manifest's launcher activity against the backend stand-in, lets it run,
 * and saves the screen it reaches as target/app-start.png (the login screen on a fresh install).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherReachesLoginOnFreshInstall() throws Exception {
        // TestBackend is started before any activity is built, so calls made during start-up reach
        // it.
        TestBackend.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first matching activity and throws if the manifest declares none for
        // this package.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcherClass, main).setup().get();
        // Advances the main looper's clock by three seconds so anything the launcher activity
        // posts or delays within that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        TestBackend.waitFor(() -> true);
        assertEquals(LoginActivity.class, reached.getClass());

        View root = reached.getWindow().getDecorView();
        // Sizes come from the layout done in setup under the qualifiers: 360 by 640 dp at xhdpi,
        // twice the dp, gives a 720 by 1280 pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The start.png system property can override the output path; try-with-resources closes
        // the stream, and the quality of 100 has no effect on lossless PNG.
        try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("start.png", "target/app-start.png")))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
