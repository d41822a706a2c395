/*
 * Drives a cold start the way a device would. It looks up the launcher through the package
 * manager, then builds and sets it up. It runs the main looper so a delayed hand-over can fire,
 * then builds the first activity that was started and draws it into a PNG. Robolectric only
 * records started intents, so the second build is what actually brings up the next screen.
 */
package com.zennolix.lock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: resolves the launcher activity from the manifest as Android does,
 * starts it, lets the splash hand over, prints the screen that then shows and saves its picture
 * as target/start-screen.png, on a 360×640 dp phone screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setPackage keeps the query to this app's own activities, so another installed package's
        // launcher cannot be picked.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertTrue("no launcher activity", !found.isEmpty());
        // Makes the intent explicit so getComponent() below is not null; with several launchers
        // the first match wins.
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        System.out.println("launcher: " + screen.getClass().getName());
        // Moves the main looper's clock 20 seconds ahead and runs what falls due; a longer splash
        // delay leaves no started intent, and the next assertion fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue("the splash handed over to no screen", next != null);
        screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen shown: " + screen.getClass().getName());

        View decor = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, which a decor view that was never laid
        // out would report.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored; a false result fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("picture: target/start-screen.png");
    }
}
