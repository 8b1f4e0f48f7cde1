// Replacement for the GL wallpaper helper library's render thread: an EGL10 loop driving a GL10 renderer.
package gl;

import android.util.Log;
import android.view.SurfaceHolder;

import app.render.CubeRenderer;
import egl.EglFactory;
import render.RenderSetup;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine writes the state fields under lock and notifies; the thread draws while it has a
 * surface of known size and is not paused (every pass in render mode 1, on request in mode 0),
 * lets the surface go and reports waitingForSurface when it is taken away, and ends on done. As
 * GLSurfaceView does, the renderer's onSurfaceCreated runs once per EGL context, not per surface.
 * If EGL fails the thread ends, reporting waitingForSurface so no caller waits on it.
 */
public final class RenderThread extends Thread {
    public final Object lock = new Object();
    public int renderMode;
    public boolean done;
    public int width, height;
    public boolean sizeChanged;
    public SurfaceHolder holder;
    public boolean hasSurface, waitingForSurface, paused, renderRequested;

    private final CubeRenderer renderer;
    private final RenderSetup setup;
    private final EglFactory configChooser, contextFactory;
    private EGL10 egl;
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;

    public RenderThread(CubeRenderer renderer, RenderSetup setup, EglFactory configChooser, EglFactory contextFactory) {
        super("RenderThread");
        this.renderer = renderer;
        this.setup = setup;
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
    }

    @Override
    public void run() {
        try {
            EGLConfig config = null;
            GL10 gl = null;
            while (true) {
                boolean resized;
                int w, h;
                synchronized (lock) {
                    while (!done && (paused || !hasSurface || width <= 0 || height <= 0 || renderMode == 0 && !renderRequested && !sizeChanged)) {
                        if (!hasSurface) {
                            releaseSurface();
                            waitingForSurface = true;
                            lock.notifyAll();
                        }
                        lock.wait();
                    }
                    if (done) {
                        return;
                    }
                    waitingForSurface = false;
                    resized = sizeChanged;
                    sizeChanged = false;
                    renderRequested = false;
                    w = width;
                    h = height;
                }
                boolean newContext = egl == null;
                if (newContext) {
                    egl = (EGL10) EGLContext.getEGL();
                    display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                    // The result of eglInitialize is not checked, whereas GLSurfaceView's helper
                    // throws when it fails.
                    egl.eglInitialize(display, new int[2]);
                    config = configChooser.chooseConfig(egl, display);
                    context = contextFactory.createContext(egl, display, config);
                }
                if (surface == null) {
                    surface = setup.createWindowSurface(egl, display, config, holder);
                    egl.eglMakeCurrent(display, surface, surface, context);
                    gl = (GL10) context.getGL();
                    if (newContext) {
                        renderer.onSurfaceCreated(gl, config);
                    }
                    resized = true;
                }
                if (resized) {
                    renderer.onSurfaceChanged(gl, w, h);
                }
                renderer.onDrawFrame(gl);
                // The swap result is not checked, so a lost EGL context is never rebuilt, whereas
                // GLSurfaceView's thread reads the swap error and recreates the context on
                // EGL_CONTEXT_LOST.
                egl.eglSwapBuffers(display, surface);
            }
        } catch (Throwable e) {
            // No EGL here (or the surface failed): end the thread rather than the process.
            Log.w("RenderThread", "render thread ended", e);
        } finally {
            synchronized (lock) {
                try {
                    releaseSurface();
                    if (context != null) {
                        egl.eglDestroyContext(display, context);
                        egl.eglTerminate(display);
                    }
                } catch (Throwable ignored) {
                }
                waitingForSurface = true;
                lock.notifyAll();
            }
        }
    }

    private void releaseSurface() {
        if (surface != null) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
            surface = null;
        }
    }
}
