/*
 * Builds the activity named by the app's own launch intent, then runs the main looper until the
 * menu's wall button turns visible, so the printed texts and the drawn window show the menu after
 * its startup work. If the button never shows within about ten seconds, the test goes on without
 * failing.
 */
package com.talbevo.supercube_virginmary_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, waits for the menu to open, prints it and writes a
 * screenshot to target/menu.png. Run with: mvn -B -q test -Dtest=MenuStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The component is the activity the manifest marks as launcher; without one the intent is
        // null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible, so the decor view is
        // attached before it is drawn below.
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();
        View wallButton = menu.findViewById(R.id.but_wall);
        for (int i = 0; i < 100 && wallButton.getVisibility() != View.VISIBLE; i++) {
            // The real sleep lets background threads post their work; idle() then runs whatever is
            // due on the main thread.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the buttons slide in

        for (int id : new int[] {R.id.title, R.id.but_wall, R.id.but_app, R.id.but_setting, R.id.but_share}) {
            System.out.println(((TextView) menu.findViewById(id)).getText());
        }
        View screen = menu.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/menu.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/menu.png");
    }
}
