/*
 * Builds CubeRenderer scenes under Robolectric's native graphics mode and records every GL10 call.
 * It checks that stored preferences reach GL: the texture, lights, spin, blending, eye position,
 * random light, own image reload, auto change and the particle background. Each test stores its
 * settings, then scene() makes the renderer, sizes a 480x800 surface, draws one frame and clears
 * the record, so assertions see only frames drawn later. @After ends the renderer's threads so
 * none of them runs on into the next test.
 */
package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.talbevo.supercube_virginmary_free.CubeSettings;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CubeRendererTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final RecordingGl recorder = new RecordingGl();
    /**
     * Set by scene(); stopThreads uses it after each test.
     */
    private CubeRenderer renderer;

    @After
    public void stopThreads() throws InterruptedException {
        RecordingGl.stop(renderer);
    }

    private SharedPreferences.Editor prefs() {
        // The settings go to the same preferences file the renderer reads when it is made.
        return context.getSharedPreferences("ffcube20181105", Context.MODE_PRIVATE).edit();
    }

    /** Stores the settings, makes the renderer as the dream does (it loads them), a 480x800 surface and one frame. */
    private void scene(SharedPreferences.Editor settings) throws InterruptedException {
        settings.commit();
        // The static image list is cleared, so this scene does not start from a list left by an
        // earlier test.
        CubeSettings.cubeImages = null;
        renderer = new CubeRenderer(context);
        renderer.onSurfaceCreated(recorder.gl, null);
        renderer.onSurfaceChanged(recorder.gl, 480, 800);
        // Else the animation thread would blink and step the random light under the test.
        renderer.stopRequested = true;
        renderer.animationThread.join();
        // The setup frame counts as frame 1; clearing the record afterwards leaves only the calls
        // of the frames a test draws next.
        renderer.onDrawFrame(recorder.gl);
        recorder.clear();
    }

    /**
     * call[0] is the glRotatef angle and call[1..3] are the x, y and z parts of the axis, so axis
     * 0, 1 or 2 keeps only the rotations whose part at that index is exactly 1. Rotations about a
     * negative or mixed axis are skipped.
     */
    private List<Float> angles(int axis) {
        List<Float> angles = new ArrayList<>();
        for (Object[] call : recorder.calls("glRotatef")) {
            if ((float) call[axis + 1] == 1) {
                angles.add((float) call[0]);
            }
        }
        return angles;
    }

    /**
     * Returns the first recorded glLightfv value for that light and parameter, or null if there is
     * none; a later call for the same pair is ignored.
     */
    private float[] light(int light, int name) {
        for (Object[] call : recorder.calls("glLightfv")) {
            if ((int) call[0] == light && (int) call[1] == name) {
                return (float[]) call[2];
            }
        }
        return null;
    }

    /**
     * Throws IndexOutOfBoundsException if the named method was never recorded.
     */
    private Object[] last(String name) {
        List<Object[]> calls = recorder.calls(name);
        return calls.get(calls.size() - 1);
    }

    @Test
    public void settingsReachGl() throws Exception {
        scene(prefs().putString("cubeimg", "gold_cube.png").putString("frameimg", "white_frame.png")
                .putBoolean("bgeffecton", false).putBoolean("superimpose", true).putBoolean("transparent", true)
                .putBoolean("randlight", false).putInt("light1", 0xFF336699).putInt("rotx", 5).putInt("roty", 10).putInt("rev", 20));
        // The texture: the chosen cube image with the frame's border over it.
        Bitmap gold = ImageUtils.loadAssetBitmap(context, "im/gold_cube.png");
        assertEquals(gold.getPixel(32, 32), renderer.cubeBitmap.getPixel(32, 32));
        assertEquals(Color.WHITE, renderer.cubeBitmap.getPixel(0, 0));

        // The new eye distance and a zero offset are set just before the checked frame.
        renderer.targetCameraZ = 4;
        renderer.xOffset = 0;
        renderer.onDrawFrame(recorder.gl);
        // With the background effect off, no emitter makes textures, so the cube texture is the
        // first one generated, id 1.
        assertEquals(1, (int) last("glBindTexture")[1]);
        assertArrayEquals(CubeSettings.lightPosition1, light(GL10.GL_LIGHT0, GL10.GL_POSITION), 0);
        assertArrayEquals(CubeSettings.colorToFloats(0xFF336699), light(GL10.GL_LIGHT0, GL10.GL_DIFFUSE), 0);
        assertArrayEquals(CubeSettings.lightPosition2, light(GL10.GL_LIGHT1, GL10.GL_POSITION), 0);
        assertArrayEquals(CubeSettings.light2Color, light(GL10.GL_LIGHT1, GL10.GL_DIFFUSE), 0);
        // Frame 2: spin 5/80 and 10/40 degrees a frame, the second cube the other way; revolution 0.02 radians.
        assertEquals(List.of(0.125F, -0.125F), angles(0));
        assertEquals(List.of(0.5F, -0.5F), angles(1));
        assertEquals(2 * Math.toDegrees(0.02), angles(2).get(0), 1e-4);
        // Twelve draws with superimpose on; the own image test leaves superimpose unset and sees
        // six.
        assertEquals(12, recorder.calls("glDrawArrays").size());
        // Transparent: no depth test, additive, alpha 0.6; the eye eases to the new distance; the offset pans.
        assertEquals(GL10.GL_DEPTH_TEST, (int) last("glDisable")[0]);
        assertArrayEquals(new Object[]{GL10.GL_SRC_ALPHA, GL10.GL_ONE}, last("glBlendFunc"));
        assertEquals(0.6F, (float) last("glColor4f")[3], 0);
        Object[] eye = last("glTranslatef");
        assertEquals(1.0F, (float) eye[0], 0);
        assertEquals(-(9.5F - 0.55F), (float) eye[2], 1e-4);
    }

    /**
     * Writes a one-colour 8x8 JPEG named ownimg.jpg to the app's private files. JPEG can shift
     * colours even at quality 100, so tests compare with the decoded file and not with the colour
     * they passed.
     */
    private static void saveOwnImage(Context context, int colour) throws Exception {
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(colour);
        try (OutputStream out = context.openFileOutput("ownimg.jpg", 0)) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    @Test
    public void randomLightBlinkOwnImageAndAutoChange() throws Exception {
        saveOwnImage(context, Color.RED);
        scene(prefs().putBoolean("ownimg", true).putBoolean("bgeffecton", false).putBoolean("randlight", true)
                .putBoolean("transparent", false).putString("autochange", "0"));
        assertEquals(ImageUtils.loadSavedBitmap(context).getPixel(4, 4), renderer.cubeBitmap.getPixel(4, 4));
        // A newly cropped own image (a later file time) is decoded and uploaded on the next frame.
        saveOwnImage(context, Color.BLUE);
        File own = context.getFileStreamPath("ownimg.jpg");
        // The file time is pushed 2 s ahead so that the renderer surely sees a newer file, even
        // where file times are coarse.
        own.setLastModified(own.lastModified() + 2000);
        Bitmap red = renderer.cubeBitmap;
        // This frame sees the newer time and starts a decode; the loop waits up to 10 s for
        // cubeBitmap to change while that runs on another thread, then the next frame uploads the
        // result.
        renderer.onDrawFrame(recorder.gl);
        for (int i = 0; i < 1000 && renderer.cubeBitmap == red; i++) {
            Thread.sleep(10);
        }
        renderer.onDrawFrame(recorder.gl);
        assertEquals(ImageUtils.loadSavedBitmap(context).getPixel(4, 4), renderer.cubeBitmap.getPixel(4, 4));
        // One upload, on whichever of the two frames came after the decode.
        assertEquals(2, recorder.calls("glTexParameterf").size());

        // Each step moves every channel one unit toward the target: (10, 10, 10) → (11, 9, 10),
        // and normalizedColor is that divided by 255. The second step reaches (12, 8, 10), and the
        // renderer then picks a new random target.
        CubeRenderer.currentColor = new float[]{10, 10, 10, 255};
        CubeRenderer.targetColor = new float[]{12, 8, 10, 255};
        CubeRenderer.stepColor(renderer);
        assertArrayEquals(new float[]{11 / 255F, 9 / 255F, 10 / 255F, 1}, renderer.normalizedColor, 1e-6F);
        CubeRenderer.stepColor(renderer);
        assertArrayEquals(new float[]{12, 8, 10, 255}, CubeRenderer.currentColor, 0);
        assertFalse("a new random colour once reached", Arrays.equals(CubeRenderer.currentColor, CubeRenderer.targetColor));
        // A fade that starts now with alpha 0 makes the checked frame draw the cube at alpha 0.
        renderer.fadeStartTime = System.currentTimeMillis();
        renderer.fadeAlpha = 0;
        String cube = CubeSettings.cubeImage;
        // Auto change every second, re-read as the engine asks on a settings change.
        prefs().putString("autochange", "1").commit();
        // needsReload makes the next frame read the preferences again, so the 1 s interval
        // applies; the sleep lets one full interval pass.
        renderer.needsReload = true;
        Thread.sleep(1000);
        recorder.clear();
        renderer.onDrawFrame(recorder.gl);
        // With random light on, light 0's diffuse colour is the stepped colour.
        assertArrayEquals(renderer.normalizedColor, light(GL10.GL_LIGHT0, GL10.GL_DIFFUSE), 0);
        assertArrayEquals(new Object[]{GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA}, last("glBlendFunc"));
        assertEquals(0F, (float) last("glColor4f")[3], 0);
        assertEquals(6, recorder.calls("glDrawArrays").size());
        // Auto change every second steps to the next cube image.
        assertNotEquals(cube, CubeSettings.cubeImage);
    }

    @Test
    public void particleEffectLoadsRunsAndDraws() throws Exception {
        scene(prefs().putString("bgeffect", "stars").putBoolean("bgeffecton", true));
        ParticleEmitter stars = renderer.effectSet.effects[0];
        assertTrue(stars.ready);
        // The emitter's width follows the surface's aspect: height × 480 / 800.
        assertEquals(20, stars.particles.length);
        assertEquals(800, stars.viewHeight);
        assertEquals(stars.height * 480 / 800, stars.width, 1e-4);
        // touchemit 1: a touch emits a batch at the touch point, the middle of the view.
        renderer.onTouchDown(240, 400);
        assertTrue(stars.touching);
        // Just after the touch, particle 0 sits at x 0, the touch point in the emitter's
        // coordinates, before any update step has moved it.
        assertEquals(0, stars.particles[0].posX, 0.1);
        // Waits up to 10 s for the emitter's update thread to move the particle.
        for (int i = 0; i < 1000 && stars.particles[0].posX == 0; i++) {
            Thread.sleep(10);
        }
        assertNotEquals("the update loop moves the particles", 0, stars.particles[0].posX, 0);
        // Frozen from here, so each quad drawn pairs with a live particle.
        stars.stopped = true;
        stars.updateThread.join();

        renderer.onDrawFrame(recorder.gl);
        List<Object[]> binds = recorder.calls("glBindTexture");
        List<Object[]> scales = recorder.calls("glScalef");
        List<Object[]> colours = recorder.calls("glColor4f");
        Set<Integer> flips = new HashSet<>();
        int drawn = 0;
        for (Particle p : stars.particles) {
            flips.add(p.flipMode);
            // Particles never born (birthTime 0) or already expired are not drawn. Skipping them
            // lets drawn index the glBindTexture, glScalef and glColor4f records in step with the
            // live particles.
            if (p.birthTime == 0 || p.expireTime != 0) {
                continue;
            }
            int[] textures = p.flipMode != 0 ? stars.mirroredTextureIds : stars.textureIds;
            assertEquals(textures[p.textureIndex], (int) binds.get(drawn)[1]);
            assertEquals(p.size, (float) scales.get(drawn)[0], 0);
            float alpha = (float) colours.get(drawn++)[3];
            // A particle's drawn alpha stays between 0 and its own opacity.
            assertTrue(alpha >= 0 && alpha <= p.opacity);
        }
        // Cube draws follow the particles' quads: one more glColor4f.
        assertEquals(drawn + 1, colours.size());
        // Flip mode 1: randomInt(0, 1) gives both bounds, so the batch has plain and mirrored sprites.
        assertEquals(Set.of(0, 1), flips);
    }
}
