/*
 * Draws the cube wallpaper scene on the GL thread and keeps it in step with the static settings in
 * CubeSettings. onSurfaceCreated sets the fixed GL state, decodes the cube image if its key
 * changed, and rebuilds the particle effect, because a new context has lost its textures; it also
 * starts the animation thread if none is alive. Each onDrawFrame reloads settings when asked and
 * advances auto change. It compares cube, effect and sound keys with what is loaded and reloads
 * whatever differs, uploads a newly decoded bitmap, and then draws the particles behind the lit
 * cubes. Touch callbacks feed drag rotation and touch emission.
 */
package app.render;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talbevo.supercube_virginmary_free.CubeSettings;
import com.talbevo.supercube_virginmary_free.R;
import effect.EffectSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The cube scene (OpenGL ES 1.x): the particle effect behind, then one cube, or two with
 * superimpose, textured with the chosen image and lit by two lights. Settings come from the
 * CubeSettings statics; gestures, the wallpaper engine and AnimationTask write the public fields.
 */
public final class CubeRenderer implements GLSurfaceView.Renderer {
    /**
     * Vertical angle in degrees, shared by gluPerspective and sizeEffects so the particle plane
     * exactly fills the view.
     */
    private static final float FIELD_OF_VIEW = 45.0F;
    /** Distance from the eye to the plane the particles move in. */
    private static final float PARTICLE_DEPTH = 10.0F;
    /** Sideways shift of the scene from one end of the home screens to the other. */
    private static final float PAN = 2.0F;
    /**
     * Degrees of cube turn per pixel dragged; a 40-pixel drag turns the cube 20 degrees.
     */
    private static final float DEGREES_PER_PIXEL = 0.5F;
    /** Faces front, back, left, right, top, bottom, each a four-vertex triangle strip. */
    private static final float[] CUBE = {
            -1, -1, 1, 1, -1, 1, -1, 1, 1, 1, 1, 1,
            1, -1, -1, -1, -1, -1, 1, 1, -1, -1, 1, -1,
            -1, -1, -1, -1, -1, 1, -1, 1, -1, -1, 1, 1,
            1, -1, 1, 1, -1, -1, 1, 1, 1, 1, 1, -1,
            -1, 1, 1, 1, 1, 1, -1, 1, -1, 1, 1, -1,
            -1, -1, -1, 1, -1, -1, -1, -1, 1, 1, -1, 1};
    /**
     * One normal per face, in CUBE's face order; the constructor copies each one to its face's
     * four vertices.
     */
    private static final float[] FACE_NORMALS = {0, 0, 1, 0, 0, -1, -1, 0, 0, 1, 0, 0, 0, 1, 0, 0, -1, 0};
    /**
     * A strip spanning -1..1, so a particle of size s is 2s units along its texture's longer side.
     */
    private static final float[] QUAD = {-1, -1, 0, 1, -1, 0, -1, 1, 0, 1, 1, 0};
    /** Bitmap rows run top down, so t = 0 is the top edge. */
    private static final float[] QUAD_TEXTURE = {0, 1, 1, 1, 0, 0, 1, 0};
    /**
     * Source of the new target colours picked by stepColor.
     */
    private static final Random RANDOM = new Random();

    /** The random light colour in 0-255 RGBA, stepping toward targetColor. */
    public static float[] currentColor = {230, 230, 230, 255};
    /**
     * stepColor re-picks only the first three channels, so the alpha it sets stays as it is.
     */
    public static float[] targetColor = {230, 230, 230, 255};
    /** Set by the wallpaper engine when the home page changes; read by auto change -1. */
    public static volatile boolean pageChanged;

    public final Context context;
    /**
     * Replaced whole by loadEffects on the GL thread; readers copy it to a local once and then use
     * that copy.
     */
    public volatile EffectSet effectSet;
    /** Set to end AnimationTask's loop. */
    public volatile boolean stopRequested;
    /**
     * Replaced by onSurfaceCreated only when no earlier one is still alive.
     */
    public Thread animationThread;
    public final AnimationTask animationTask = new AnimationTask(this, 0);
    /**
     * onDrawFrame clears this before it reloads, so a request made during the reload triggers
     * another reload on the next frame.
     */
    public volatile boolean needsReload;
    /**
     * Plays at most four sounds at once on the music stream; soundId keeps its last loaded value
     * if a later load fails.
     */
    public final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    public int soundId;
    /**
     * The distance the camera eases toward; depthLevel is added to it on every frame.
     */
    public float targetCameraZ;
    public volatile long fadeStartTime;
    /**
     * Used as the cube's alpha for as long as fadeStartTime is positive.
     */
    public volatile float fadeAlpha;
    /** Light movement per AnimationTask pass; its sign is the direction. */
    public int stepCount = 1;
    /**
     * currentColor scaled to 0..1; it is light 0's diffuse colour and the particle tint when
     * random light is on.
     */
    public final float[] normalizedColor = {0.9F, 0.9F, 0.9F, 1.0F};
    /** The home-screen offset, 0..1; 0.5 is the middle. */
    public float xOffset = 0.5F;
    /** The cube image loadCubeTextures decoded; the GL thread uploads it on its next frame. */
    public volatile Bitmap cubeBitmap;

    private final FloatBuffer cubeVertices = ImageUtils.toFloatBuffer(CUBE);
    /**
     * 24 texture coordinate pairs, one full copy of QUAD_TEXTURE per face, built in the
     * constructor.
     */
    private final FloatBuffer cubeTexture;
    private final FloatBuffer cubeNormals;
    private final FloatBuffer quadVertices = ImageUtils.toFloatBuffer(QUAD);
    private final FloatBuffer quadTexture = ImageUtils.toFloatBuffer(QUAD_TEXTURE);
    /**
     * The single cube texture name, generated again for each new surface.
     */
    private final int[] textureId = new int[1];
    /**
     * Compared by identity with cubeBitmap, so each decoded bitmap is uploaded only once per
     * context.
     */
    private Bitmap uploadedBitmap;
    /**
     * Keys of what is loaded now; each frame compares them with the current settings.
     */
    private String loadedCube, loadedEffect, loadedSound;
    /**
     * Angles and revolution build up in degrees without limit, and cameraZ trails targetCameraZ
     * plus depthLevel.
     */
    private float cameraZ, angleX, angleY, revolution, lastTouchX, lastTouchY;
    private int viewWidth, viewHeight;
    /**
     * Start of the current auto-change interval.
     */
    private long lastChangeTime = System.currentTimeMillis();

    public CubeRenderer(Context context) {
        this.context = context;
        float[] texture = new float[48];
        float[] normals = new float[72];
        // For vertex 5, texture comes from QUAD_TEXTURE[2..3] = (1,1) and the normal from
        // FACE_NORMALS[3..5] = (0,0,-1), the back face.
        for (int vertex = 0; vertex < 24; vertex++) {
            System.arraycopy(QUAD_TEXTURE, vertex % 4 * 2, texture, vertex * 2, 2);
            System.arraycopy(FACE_NORMALS, vertex / 4 * 3, normals, vertex * 3, 3);
        }
        cubeTexture = ImageUtils.toFloatBuffer(texture);
        cubeNormals = ImageUtils.toFloatBuffer(normals);
        // The dream makes the renderer without loading the settings first.
        if (CubeSettings.cubeImages == null) {
            // With readAgain false, the XML defaults are written only the first time for this
            // preferences file, so values already saved are kept.
            PreferenceManager.setDefaultValues(context, "ffcube20181105", Context.MODE_PRIVATE, R.xml.preferencescreen, false);
            CubeSettings.loadSettings(preferences(), context);
        }
        // -1 means no new distance is set; for example, newDistance -1 with cameraDistance 6 gives
        // a target of 6.
        targetCameraZ = CubeSettings.newDistance != -1.0F ? CubeSettings.newDistance : CubeSettings.cameraDistance;
        // Starting exactly at the target means the first frames do not ease in.
        cameraZ = targetCameraZ + CubeSettings.depthLevel;
        loadSound();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("ffcube20181105", Context.MODE_PRIVATE);
    }

    private void loadSound() {
        loadedSound = CubeSettings.soundName;
        // An empty name loads nothing, but loadedSound still records it, so onDrawFrame stops
        // asking for a reload.
        if (loadedSound.length() > 0) {
            try {
                AssetFileDescriptor file = context.getAssets().openFd("au/" + loadedSound);
                soundId = soundPool.load(file, 1);
                file.close();
            } catch (Exception e) {
                Log.w("CubeRenderer", "no sound " + loadedSound, e);
            }
        }
    }

    /** What the cube texture is made of; with the own image on, its file time tells a new one. */
    private String cubeKey() {
        // With own image off, cube "a.jpg" and no frame, the key is "false/a.jpg//0"; a missing
        // ownimg.jpg also gives 0, because lastModified returns 0 for a missing file.
        return CubeSettings.ownImageEnabled + "/" + CubeSettings.cubeImage + "/" + CubeSettings.frameImage
                + "/" + (CubeSettings.ownImageEnabled ? context.getFileStreamPath("ownimg.jpg").lastModified() : 0);
    }

    /** Decodes the cube image with its frame on top, or ownimg.jpg when chosen and present. */
    public final void loadCubeTextures() {
        // Falls back to the asset image when the saved image is off or cannot be loaded.
        Bitmap bitmap = CubeSettings.ownImageEnabled ? ImageUtils.loadSavedBitmap(context) : null;
        if (bitmap == null) {
            bitmap = ImageUtils.loadAssetBitmap(context, "im/" + CubeSettings.cubeImage);
        }
        // The frame is only added when there is a base image and a frame name is set.
        if (bitmap != null && CubeSettings.frameImage.length() > 0) {
            // Decoded with its alpha, so the cube image shows through the frame's middle.
            try (InputStream in = context.getAssets().open("fm/" + CubeSettings.frameImage)) {
                bitmap = ImageUtils.overlayBitmap(bitmap, BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                Log.w("CubeRenderer", "no frame " + CubeSettings.frameImage, e);
            }
        }
        // When both loads fail this stores null, so no upload happens and the last texture stays
        // in place.
        cubeBitmap = bitmap;
    }

    /** Moves currentColor one step per channel toward targetColor; there, picks a new one. */
    public static void stepColor(CubeRenderer renderer) {
        // The loop clears this as soon as any channel has not yet reached its target.
        boolean reached = true;
        for (int i = 0; i < 4; i++) {
            // Values stay whole numbers, so unit steps land exactly on the target: current 230 and
            // target 232 give 231, then 232, and then a new target is picked.
            currentColor[i] += Math.signum(targetColor[i] - currentColor[i]);
            reached &= currentColor[i] == targetColor[i];
            renderer.normalizedColor[i] = currentColor[i] / 255.0F;
        }
        if (reached) {
            for (int i = 0; i < 3; i++) {
                targetColor[i] = RANDOM.nextInt(256);
            }
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0, 0, 0, 1);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_COLOR_MATERIAL);
        gl.glEnable(GL10.GL_NORMALIZE);
        gl.glEnable(GL10.GL_BLEND);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        // Only the cube is lit; the particle quads read the first face's normals unused.
        gl.glNormalPointer(GL10.GL_FLOAT, 0, cubeNormals);
        // A fresh name each time, because names from an earlier context are no longer valid.
        gl.glGenTextures(1, textureId, 0);
        // A new context has none of the old textures.
        uploadedBitmap = null;
        // An unchanged key keeps cubeBitmap, which is still uploaded again because uploadedBitmap
        // was just cleared.
        if (!cubeKey().equals(loadedCube)) {
            loadedCube = cubeKey();
            loadCubeTextures();
        }
        // Always rebuilt here, since the emitters' textures belonged to the old context.
        loadEffects(gl);
        if (animationThread == null || !animationThread.isAlive()) {
            // Cleared before the thread starts so its loop does not end at once after an earlier
            // stop.
            stopRequested = false;
            animationThread = new Thread(animationTask);
            animationThread.start();
        }
    }

    private void loadEffects(GL10 gl) {
        // The old emitters are marked stopped before the set is replaced.
        EffectSet old = effectSet;
        if (old != null) {
            for (ParticleEmitter emitter : old.effects) {
                emitter.stopped = true;
            }
        }
        // Empty when the effect is off, which is exactly the key onDrawFrame compares against.
        loadedEffect = CubeSettings.bgEffectOn ? CubeSettings.bgEffect : "";
        EffectSet set = loadedEffect.length() > 0 ? new EffectSet(context, gl, "pe/" + loadedEffect) : null;
        effectSet = set;
        // Sized before start, so the emitters know the plane's size from their first particle.
        sizeEffects();
        if (set != null) {
            for (ParticleEmitter emitter : set.effects) {
                emitter.start();
            }
        }
    }

    /** The emitters work in scene units on the particle plane, which the view spans exactly. */
    private void sizeEffects() {
        EffectSet set = effectSet;
        if (set != null) {
            // tan(22.5°) ≈ 0.414, so height ≈ 8.28 units; on a 1080x1920 view the width is ≈ 4.66.
            // Math.max keeps a zero height before the first onSurfaceChanged from dividing by
            // zero.
            float height = 2 * PARTICLE_DEPTH * (float) Math.tan(Math.toRadians(FIELD_OF_VIEW / 2));
            for (ParticleEmitter emitter : set.effects) {
                emitter.viewWidth = viewWidth;
                emitter.viewHeight = viewHeight;
                emitter.height = height;
                emitter.width = height * viewWidth / Math.max(viewHeight, 1);
            }
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The near plane is 0.1 and the far plane is 100, so the camera distance plus depth must
        // stay inside this range for the cube to show.
        GLU.gluPerspective(gl, FIELD_OF_VIEW, (float) width / Math.max(height, 1), 0.1F, 100.0F);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // Resized because the particle plane's width follows the new aspect ratio.
        sizeEffects();
    }

    /** Reloads what changed in the settings, then draws the particles and the cube(s). */
    @Override
    public final void onDrawFrame(GL10 gl) {
        if (needsReload) {
            needsReload = false;
            CubeSettings.loadSettings(preferences(), context);
        }
        int interval = CubeSettings.autoChangeInterval;
        long now = System.currentTimeMillis();
        // && binds before ||: with an interval of 10, the image changes once 10000 ms have passed;
        // with -1 it changes on the first frame after a page change.
        if (interval > 0 && now - lastChangeTime >= interval * 1000L || interval == -1 && pageChanged) {
            pageChanged = false;
            lastChangeTime = now;
            // Wraps around; index 2 of 3 images goes back to 0.
            CubeSettings.cubeImageIndex = (CubeSettings.cubeImageIndex + 1) % CubeSettings.cubeImages.length;
            CubeSettings.cubeImage = CubeSettings.cubeImages[CubeSettings.cubeImageIndex];
        }
        if (!cubeKey().equals(loadedCube)) {
            loadedCube = cubeKey();
            // The key is stored first, so later frames do not start another thread for the same
            // change.
            new Thread(new AnimationTask(this, 1)).start();
        }
        if (!(CubeSettings.bgEffectOn ? CubeSettings.bgEffect : "").equals(loadedEffect)) {
            loadEffects(gl);
        }
        if (!CubeSettings.soundName.equals(loadedSound)) {
            loadSound();
        }
        // The volatile field is read once, so the check and the upload use the same bitmap.
        Bitmap bitmap = cubeBitmap;
        if (bitmap != null && bitmap != uploadedBitmap) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            // Uploads the bitmap at its own size into the bound texture.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            uploadedBitmap = bitmap;
        }

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        // The same colour lights the cube and tints the particles.
        float[] lightColor = CubeSettings.randomLight ? normalizedColor : CubeSettings.light1Color;
        // Particles are drawn unlit; lighting stays off for the cube too when lightOn is false.
        gl.glDisable(GL10.GL_LIGHTING);
        drawParticles(gl, lightColor, now);
        if (CubeSettings.lightOn) {
            gl.glEnable(GL10.GL_LIGHTING);
            light(gl, GL10.GL_LIGHT0, CubeSettings.lightPosition1, lightColor);
            light(gl, GL10.GL_LIGHT1, CubeSettings.lightPosition2, CubeSettings.light2Color);
        }

        // Moves 10% of the remaining gap each frame; from 10 toward 6 it goes 9.6, 9.24 and so on.
        cameraZ += (targetCameraZ + CubeSettings.depthLevel - cameraZ) * 0.1F;
        // An xOffset of 0 shifts the scene +1 unit and 1 shifts it -1, a total sweep of PAN.
        gl.glTranslatef((0.5F - xOffset) * PAN, 0, -cameraZ);
        // The angles grow per frame, so the turning speed follows the frame rate.
        angleX += CubeSettings.rotationX;
        angleY += CubeSettings.rotationY;
        // revolutionSpeed is taken as radians per frame and added as degrees.
        revolution += (float) Math.toDegrees(CubeSettings.revolutionSpeed);
        // Transparent cubes add up without depth test, so the far faces show through.
        if (CubeSettings.transparent) {
            gl.glDisable(GL10.GL_DEPTH_TEST);
        } else {
            gl.glEnable(GL10.GL_DEPTH_TEST);
        }
        // Transparent cubes blend additively, while opaque ones use ordinary alpha blending.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, CubeSettings.transparent ? GL10.GL_ONE : GL10.GL_ONE_MINUS_SRC_ALPHA);
        // A running fade wins, then transparency at 0.6, and otherwise the cube is fully opaque.
        gl.glColor4f(1, 1, 1, fadeStartTime > 0 ? fadeAlpha : CubeSettings.transparent ? 0.6F : 1.0F);
        // The texture and the pointers are set again because drawParticles left its own bound.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, cubeVertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cubeTexture);
        // The revolution turns the cube's spin axes about the line of sight.
        gl.glRotatef(revolution, 0, 0, 1);
        drawCube(gl, angleX, angleY, 1.0F);
        if (CubeSettings.cubeCount > 1) {
            // The second cube is drawn over the first, smaller, the other way round unless synced.
            gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
            // -1 turns the second cube against the first, using the same accumulated angles.
            float turn = CubeSettings.syncRotate ? 1 : -1;
            drawCube(gl, turn * angleX, turn * angleY, 0.6F);
        }
    }

    private static void light(GL10 gl, int light, float[] position, float[] color) {
        // The specular term is black, so the cube shows no highlights.
        gl.glEnable(light);
        gl.glLightfv(light, GL10.GL_POSITION, position, 0);
        gl.glLightfv(light, GL10.GL_DIFFUSE, color, 0);
        gl.glLightfv(light, GL10.GL_AMBIENT, CubeSettings.ambientColor, 0);
        gl.glLightfv(light, GL10.GL_SPECULAR, CubeSettings.blackColor, 0);
    }

    private static void drawCube(GL10 gl, float angleX, float angleY, float scale) {
        // Push and pop keep scale and spin out of the shared matrix, so the second cube starts
        // from the same revolution and offset.
        gl.glPushMatrix();
        gl.glScalef(scale, scale, scale);
        gl.glRotatef(angleX, 1, 0, 0);
        gl.glRotatef(angleY, 0, 1, 0);
        // Each face is its own strip, because one strip across all 24 vertices would join the
        // faces with extra triangles.
        for (int face = 0; face < 6; face++) {
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, face * 4, 4);
        }
        gl.glPopMatrix();
    }

    /** Each live particle as a textured quad, faded in after birth and out before its end. */
    private void drawParticles(GL10 gl, float[] lightColor, long now) {
        EffectSet set = effectSet;
        if (set == null) {
            return;
        }
        // Particles are drawn unsorted and without depth; onDrawFrame sets depth again for the
        // cube.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quadVertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, quadTexture);
        for (ParticleEmitter emitter : set.effects) {
            // Emitters that are not ready are skipped without being tinted.
            if (!emitter.ready) {
                continue;
            }
            emitter.lightR = lightColor[0];
            emitter.lightG = lightColor[1];
            emitter.lightB = lightColor[2];
            // Each emitter picks additive (1) or normal alpha blending for all of its particles.
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, emitter.blendFunc == 1 ? GL10.GL_ONE : GL10.GL_ONE_MINUS_SRC_ALPHA);
            for (Particle p : emitter.particles) {
                // Skips unused slots and particles that have an expiry time.
                if (p.birthTime == 0L || p.expireTime != 0L) {
                    continue;
                }
                long age = now - p.birthTime;
                float opacity = p.opacity;
                if (age < p.fadeInTime) {
                    // With fadeInTime 500 and age 250, the opacity is halved.
                    opacity *= (float) age / p.fadeInTime;
                }
                if (p.lifetime > 0 && age > p.lifetime - p.fadeOutTime) {
                    // With lifetime 3000, fadeOutTime 1000 and age 2500, the factor is 0.5; past
                    // the lifetime it clamps to 0, and a lifetime of 0 never fades.
                    opacity *= Math.max(0, (float) (p.lifetime - age) / p.fadeOutTime);
                }
                // The mirrored textures are used only when the emitter has them.
                int[] textures = p.flipMode != 0 && emitter.mirroredTextureIds != null ? emitter.mirroredTextureIds : emitter.textureIds;
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[p.textureIndex]);
                gl.glColor4f(p.red, p.green, p.blue, opacity);
                gl.glPushMatrix();
                // Particle positions lie on a plane PARTICLE_DEPTH in front of the eye, before the
                // cube's camera shift.
                gl.glTranslatef(p.posX, p.posY, p.posZ - PARTICLE_DEPTH);
                gl.glRotatef(p.angleX, 1, 0, 0);
                gl.glRotatef(p.angleY, 0, 1, 0);
                gl.glRotatef(p.angleZ, 0, 0, 1);
                // The longer side of the sprite's texture is the particle's size.
                float width = emitter.textureWidths[p.textureIndex];
                float height = emitter.textureHeights[p.textureIndex];
                float side = Math.max(width, height);
                // A 64x32 texture at size 1 scales by 1 across and 0.5 down.
                gl.glScalef(p.size * width / side, p.size * height / side, p.size);
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
                gl.glPopMatrix();
            }
        }
    }

    public final void onTouchDown(float x, float y) {
        // Stored so the first move after a touch does not jump the cube.
        lastTouchX = x;
        lastTouchY = y;
        touchEffects(x, y);
    }

    /** With touch rotate, a drag turns the cube by the distance moved. */
    public final void onTouchMove(float x, float y) {
        if (CubeSettings.touchRotate) {
            // Horizontal movement turns the cube about Y and vertical movement turns it about X.
            angleY += (x - lastTouchX) * DEGREES_PER_PIXEL;
            angleX += (y - lastTouchY) * DEGREES_PER_PIXEL;
        }
        lastTouchX = x;
        lastTouchY = y;
        touchEffects(x, y);
    }

    private void touchEffects(float x, float y) {
        // Every emitter gets the touch point; only ready emitters with touchEmit 1 emit straight
        // away.
        EffectSet set = effectSet;
        if (set != null) {
            for (ParticleEmitter emitter : set.effects) {
                emitter.touchX = x;
                emitter.touchY = y;
                emitter.touching = true;
                if (emitter.touchEmit == 1 && emitter.ready) {
                    emitter.emitParticles();
                }
            }
        }
    }
}
