/*
 * Takes a wallpaper engine through its life under Robolectric, checking the render thread, the
 * renderer and its first particle emitter after each callback. The steps are create, surface
 * created, changed and destroyed, a home page offset change, hide and show, touch, and destroy. No
 * EGL surface exists in the test, so the renderer's GL callbacks are called by hand with a
 * recording GL10. The steps share the static CubeRenderer.pageChanged flag and the CubeSettings
 * statics, so they must keep this order.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.talbevo.supercube_virginmary_free.CubeSettings;
import com.talbevo.supercube_virginmary_free.CubeWallpaperService;

import java.lang.reflect.Field;

import gl.RenderThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CubeEngineTest {

    /** Does the system's part before the wallpaper is shown: a preview-off attachment. */
    private static void attach(WallpaperService.Engine engine) throws Exception {
        Field attachment = WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine");
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        attachment.setAccessible(true);
        attachment.set(engine, ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(attachment.getType()));
    }

    @Test
    public void engineCallbacks() throws Exception {
        CubeWallpaperService service = Robolectric.buildService(CubeWallpaperService.class).create().get();
        CubeEngine engine = (CubeEngine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        RenderThread thread = engine.renderThread;
        // onCreate has already given the render thread mode 1.
        assertEquals(1, thread.renderMode);
        CubeRenderer renderer = service.renderer;
        RecordingGl recorder = new RecordingGl();
        // What the render thread does once EGL gives it a surface.
        renderer.onSurfaceCreated(recorder.gl, null);
        renderer.onSurfaceChanged(recorder.gl, 480, 800);
        // The first emitter is kept so later steps can check what hiding, touching and destroying
        // do to its flags and update thread.
        ParticleEmitter emitter = renderer.effectSet.effects[0];

        // The surface reaches the thread; without EGL here it ends, and destroying the surface does not wait for it.
        engine.onSurfaceCreated(holder);
        assertTrue(thread.hasSurface);
        assertSame(holder, thread.holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
        assertEquals(800, thread.height);
        engine.onSurfaceDestroyed(holder);
        assertFalse(thread.hasSurface);
        assertTrue(thread.waitingForSurface);

        // A home page change; with auto change -1 the next frame takes the next cube image.
        CubeSettings.autoChangeInterval = -1;
        // The image chosen before the page change, kept to compare with the one after the next
        // frame.
        String cube = CubeSettings.cubeImage;
        engine.onOffsetsChanged(0.5F, 0, 0.25F, 0, 0, 0);
        // pageChanged is static, so it is shared by every renderer in the process;
        // onOffsetsChanged sets it and the next onDrawFrame clears it once it has changed the
        // image.
        assertTrue(CubeRenderer.pageChanged);
        assertEquals(0.5F, renderer.xOffset, 0);
        renderer.onDrawFrame(recorder.gl);
        assertFalse(CubeRenderer.pageChanged);
        assertNotEquals(cube, CubeSettings.cubeImage);

        // Hiding pauses the render thread, stops the emitter and ends the animation thread.
        engine.onVisibilityChanged(false);
        assertTrue(thread.paused);
        assertTrue(emitter.stopped);
        assertFalse(renderer.animationThread.isAlive());
        // Notification 1 is posted before the engine is shown, so the null check below proves that
        // showing it cancels that notification.
        NotificationManager notifications = service.getSystemService(NotificationManager.class);
        notifications.notify(1, new Notification.Builder(service, "cube").build());
        // The engine is attached here, before the visible path runs, as it would be before the
        // system shows the wallpaper.
        attach(engine);
        engine.onVisibilityChanged(true);
        assertFalse(thread.paused);
        // Showing the engine requests a render and starts the emitter's update thread and the
        // animation thread again.
        assertTrue(thread.renderRequested);
        assertTrue(emitter.updateThread.isAlive());
        assertTrue(renderer.animationThread.isAlive());
        assertNull("notifications off: notification 1 cancelled", shadowOf(notifications).getNotification(1));

        // Both events use the same down time and the point (10, 20); the up event comes 50 ms
        // later.
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        assertTrue(emitter.touching);
        assertEquals(20, emitter.touchY, 0);
        engine.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 20, 0));
        assertFalse(emitter.touching);

        // isAlive is already false when onDestroy returns, so the call waits for the render thread
        // to end.
        engine.onDestroy();
        assertTrue(thread.done);
        assertFalse(thread.isAlive());
        assertFalse(renderer.animationThread.isAlive());
        assertTrue(emitter.stopped);
    }
}
