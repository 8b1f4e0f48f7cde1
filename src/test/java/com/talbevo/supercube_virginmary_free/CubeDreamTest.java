/*
 * A Robolectric check of the dream service. The test creates the service, then builds and adds a
 * phone window by hand so the dream's onAttachedToWindow runs. It checks that the window's content
 * is the GL view wired to the dream's renderer, that the window is fullscreen, and that cube
 * images were loaded. It then feeds a recording GL to onSurfaceCreated, removes the window, and
 * checks that the animation thread has ended and the star emitter has stopped.
 */
package com.talbevo.supercube_virginmary_free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.render.ParticleEmitter;
import app.render.RecordingGl;

import com.android.internal.policy.PhoneWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CubeDreamTest {
    @Test
    public void dreamShowsTheCubeFullscreenWithSettingsLoadedAndEndsItsThreads() {
        // Cleared so that a non-null value at the end shows the dream loaded the images itself.
        CubeSettings.cubeImages = null;
        // The stars effect is what makes effects[0] a star emitter later.
        RuntimeEnvironment.getApplication().getSharedPreferences("ffcube20181105", Context.MODE_PRIVATE).edit().putString("bgeffect", "stars").commit();
        CubeDream dream = Robolectric.buildService(CubeDream.class).create().get();
        // The system's part: the dream's window, shown; attaching it calls onAttachedToWindow.
        PhoneWindow window = new PhoneWindow(dream);
        WindowManager windows = dream.getSystemService(WindowManager.class);
        window.setCallback(dream);
        window.setWindowManager(windows, null, null);
        // Sets the private field so that getWindow returns this window.
        ReflectionHelpers.setField(dream, "mWindow", window);
        windows.addView(window.getDecorView(), window.getAttributes());
        // Runs the attach callbacks the window manager posted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = dream.getWindow().findViewById(android.R.id.content);
        assertSame(dream.glView, content.getChildAt(0));
        assertSame(dream.renderer, ReflectionHelpers.getField(dream.glView, "mRenderer"));
        assertTrue((dream.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(CubeSettings.cubeImages);

        // The GL thread's start (no GPU here), then the dream's window goes.
        dream.renderer.onSurfaceCreated(new RecordingGl().gl, null);
        // Taken before detaching, so the check below looks at the emitter that was running.
        ParticleEmitter stars = dream.renderer.effectSet.effects[0];
        windows.removeView(window.getDecorView());
        // Detaching posts its callbacks too; idling runs them before the thread and emitter are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dream.renderer.animationThread.isAlive());
        assertTrue(stars.stopped);
    }
}
