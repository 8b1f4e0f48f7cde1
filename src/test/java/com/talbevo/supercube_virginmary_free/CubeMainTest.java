/*
 * An end-to-end gesture check of the main activity. The test seeds preferences, sets up the
 * activity, and drives its renderer with a recording GL at 480×800. It then sends touch events
 * with advancing timestamps straight to onTouch. Along the way it checks the emitter's touch
 * state, the cube's turn, the stepped camera distance and its stored value, sound playback, the
 * fling speed limit, and the single-tap blink and vibration. It also checks that a preference edit
 * triggers a reload on the next frame, and that destroying the activity stops the renderer's
 * thread and emitters.
 */
package com.talbevo.supercube_virginmary_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.render.CubeRenderer;
import app.render.ImageUtils;
import app.render.ParticleEmitter;
import app.render.RecordingGl;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CubeMainTest {
    private CubeMain main;
    /**
     * Shared event clock, starting at the current uptime; each touch moves it forward, so gaps
     * between events are real to the gesture detector.
     */
    private long time = SystemClock.uptimeMillis();

    private void touch(int action, float x, long after) {
        time += after;
        // Down time and event time are both the advanced clock, always at y = 400; the view must
        // consume every event.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, 400, 0);
        assertTrue(main.onTouch(main.findViewById(R.id.openglview), event));
    }

    private void doubleTap() {
        // The 1000 ms lead separates this gesture from the previous one. Then come two 50 ms taps
        // 100 ms apart.
        touch(MotionEvent.ACTION_DOWN, 200, 1000);
        touch(MotionEvent.ACTION_UP, 200, 50);
        touch(MotionEvent.ACTION_DOWN, 200, 100);
        touch(MotionEvent.ACTION_UP, 200, 50);
    }

    @Test
    public void gesturesReloadAndDestroy() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ffcube20181105", Context.MODE_PRIVATE);
        prefs.edit().putString("sound", "soft_chime.wav").putString("bgeffect", "stars").putString("cubeimg", "gold_cube.png").putBoolean("touchrot", true)
                .putBoolean("changeview", true).commit();
        ActivityController<CubeMain> controller = Robolectric.buildActivity(CubeMain.class).setup();
        main = controller.get();
        CubeRenderer renderer = main.renderer;
        RecordingGl recorder = new RecordingGl();
        renderer.onSurfaceCreated(recorder.gl, null);
        renderer.onSurfaceChanged(recorder.gl, 480, 800);
        ParticleEmitter stars = renderer.effectSet.effects[0];

        // Touch and a slow drag reach the emitters, release clears enabled; with touchrot the drag turns the cube.
        touch(MotionEvent.ACTION_DOWN, 100, 0);
        // 4 px over 500 ms is slow enough to count as a drag rather than a fling.
        touch(MotionEvent.ACTION_MOVE, 104, 500);
        assertTrue(stars.touching);
        assertEquals(104, stars.touchX, 0);
        assertTrue(stars.particles[0].birthTime != 0);
        touch(MotionEvent.ACTION_UP, 104, 500);
        assertFalse(stars.touching);
        recorder.clear();
        renderer.onDrawFrame(recorder.gl);
        List<Object[]> turns = recorder.calls("glRotatef");
        Object[] cubeTurnY = turns.get(turns.size() - 1);
        // The last glRotatef is the cube's turn: the 4 px drag adds 4 × 0.5 = 2 to rotationY.
        assertEquals(CubeSettings.rotationY + 4 * 0.5F, (float) cubeTurnY[0], 1e-4);

        // Double tap with changeview: from 9.5 to the bottom rung 2.5, then 3.5, stored; the sound plays.
        doubleTap();
        assertEquals(2.5F, renderer.targetCameraZ, 0);
        doubleTap();
        assertEquals(3.5F, renderer.targetCameraZ, 0);
        assertEquals(3.5F, prefs.getFloat("newdist", 0), 0);
        // Two sounds, one per double tap.
        assertEquals(2, ReflectionHelpers.<List<?>>getField(shadowOf(renderer.soundPool), "playedSounds").size());

        // A fast fling right adds speed, clamped to 10.
        CubeSettings.rotationY = 9.9F;
        touch(MotionEvent.ACTION_DOWN, 50, 1000);
        touch(MotionEvent.ACTION_MOVE, 250, 10);
        // 400 px over 20 ms reads as a fast fling to the right.
        touch(MotionEvent.ACTION_UP, 450, 10);
        assertEquals(10F, CubeSettings.rotationY, 0);

        // A single tap with changestyle starts the blink and vibrates 500 ms.
        touch(MotionEvent.ACTION_DOWN, 300, 1000);
        touch(MotionEvent.ACTION_UP, 300, 50);
        // Idling past the double-tap timeout lets the detector confirm a single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
        assertTrue(renderer.fadeStartTime > 0);
        assertEquals(500, shadowOf(main.getSystemService(Vibrator.class)).getMilliseconds());

        // A preference change: the next frame re-reads the settings and loads the new cube image.
        renderer.onDrawFrame(recorder.gl);
        prefs.edit().putString("cubeimg", "blue_cube.png").commit();
        assertTrue(renderer.needsReload);
        renderer.onDrawFrame(recorder.gl);
        assertFalse(renderer.needsReload);
        assertEquals("blue_cube.png", CubeSettings.cubeImage);
        int blue = ImageUtils.loadAssetBitmap(main, "im/blue_cube.png").getPixel(1, 1);
        // The new image is loaded in the background; this polls up to 100 × 20 ms, about 2 s,
        // comparing one pixel.
        for (int i = 0; i < 100 && renderer.cubeBitmap.getPixel(1, 1) != blue; i++) {
            Thread.sleep(20);
        }
        assertEquals(blue, renderer.cubeBitmap.getPixel(1, 1));

        // Destroying the activity must request the stop, end the animation thread, and stop the
        // emitters.
        controller.pause().stop().destroy();
        assertTrue(renderer.stopRequested);
        assertFalse(renderer.animationThread.isAlive());
        assertTrue(stars.stopped);
    }
}
