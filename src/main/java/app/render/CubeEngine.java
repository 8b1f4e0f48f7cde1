/*
 * Runs a live wallpaper engine that connects the wallpaper lifecycle to a GL RenderThread and to
 * the CubeRenderer kept on the service. onCreate must run first: it loads settings, builds the
 * renderer, starts the render thread through setRenderer and switches it to continuous rendering.
 * The surface, visibility and destroy callbacks publish flags such as hasSurface, paused, size and
 * done into the thread under its lock, then call notifyAll to wake it; surface destruction waits
 * for the thread to answer. Touch and page-offset events feed the renderer and its particle
 * emitters. Visibility also starts or stops the renderer's animation thread and the emitters.
 */
package app.render;

import android.app.NotificationManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.talbevo.supercube_virginmary_free.CubeSettings;
import com.talbevo.supercube_virginmary_free.CubeWallpaperService;
import com.talbevo.supercube_virginmary_free.R;
import effect.EffectSet;
import egl.EglFactory;
import gl.DefaultRenderSetup;
import gl.RenderThread;
import render.RenderSetup;

public final class CubeEngine extends WallpaperService.Engine {

    /**
     * Null until setRenderer runs, and a non-null value makes a second onCreate or setRenderer
     * throw. The lifecycle callbacks below dereference it, so they rely on onCreate having run.
     */
    public RenderThread renderThread;
    public final CubeWallpaperService service;
    public GestureDetector gestureDetector;
    /**
     * Render setup handed to RenderThread; onCreate assigns it before setRenderer, so the null
     * check there does not replace it.
     */
    public RenderSetup renderer;
    /**
     * Both EGL factories are created in setRenderer only when still null, so values assigned
     * beforehand are kept.
     */
    public EglFactory configChooser;
    public EglFactory contextFactory;
    /**
     * Last page index computed in onOffsetsChanged; starts at 0.
     */
    public int currentPage;

    public CubeEngine(CubeWallpaperService service) {
	// The engine is an inner class of WallpaperService, so it must be bound to the service
	// instance as its outer object.
	service.super();
        this.service = service;
    }

    @Override
    public final void onCreate(final SurfaceHolder surfaceHolder) {
	super.onCreate(surfaceHolder);
        final DefaultRenderSetup renderer = new DefaultRenderSetup();
	// Rejects a second initialization once the render thread exists.
	if (renderThread != null)
	    throw new IllegalStateException("setRenderer has already been called for this instance.");
	this.renderer = renderer;
	// With readAgain false, defaults from the preference XML are written only the first time.
	// loadSettings then reads the same private preference file, so settings are in place before
	// CubeRenderer is built.
	PreferenceManager.setDefaultValues(service, "ffcube20181105", Context.MODE_PRIVATE, R.xml.preferencescreen, false);
	CubeSettings.loadSettings(this.service.getSharedPreferences("ffcube20181105", Context.MODE_PRIVATE), this.service);
        // Stored on the service because the other callbacks reach the renderer through
        // service.renderer.
        service.renderer = new CubeRenderer(service);
	setRenderer(service.renderer);
	RenderThread renderThread = this.renderThread;
	// The thread is already running here, so the mode is changed under its lock and notifyAll
	// wakes it if it is waiting.
	synchronized (renderThread.lock) {
	    renderThread.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	    renderThread.lock.notifyAll();
	}
	setTouchEventsEnabled(true);
	// Created after the renderer exists because GestureHandler takes it; onTouchEvent passes every
	// event to this detector.
	gestureDetector = new GestureDetector(this.service, new GestureHandler(service.renderer));
    }

    private void setRenderer(final CubeRenderer renderer) {
        // Fills in only the setup and EGL factories that are still null, then starts the thread at
        // once; surface events reach it later through the notify methods.
        if (this.renderThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        } else {
            if (this.renderer == null) {
                this.renderer = new DefaultRenderSetup();
            }
            if (this.configChooser == null) {
                this.configChooser = new EglFactory(12);
            }
            if (this.contextFactory == null) {
                this.contextFactory = new EglFactory(13);
            }
	    this.renderThread = new RenderThread(renderer, this.renderer, this.configChooser, this.contextFactory);
	    this.renderThread.start();
        }
    }

    public final void stopRenderThread() {
        // Sets done under the lock and wakes the thread, then blocks in join until the render
        // thread exits. If interrupted, the interrupt flag is restored and the method returns
        // without waiting further.
        super.onDestroy();
        var renderThread = this.renderThread;
        synchronized (renderThread.lock) {
            renderThread.done = true;
            renderThread.lock.notifyAll();
        }
        try {
            renderThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final void onDestroy() {
	// Order matters here. The render thread is joined first, then the animation thread is told to
	// stop and this thread spins until it ends, and only then are the particle emitters marked
	// stopped.
	this.stopRenderThread();
	CubeRenderer renderer = service.renderer;
	renderer.stopRequested = true;
	// Wait until the animation thread has finished.
	if (renderer.animationThread != null) {
	    while (renderer.animationThread.isAlive()) {}
	}
	EffectSet effectSet = renderer.effectSet;
	if (effectSet != null) {
	    for (ParticleEmitter effect : effectSet.effects) {
		effect.stopped = true;
	    }
	}
    }

    @Override
    public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
	// The page index is the offset divided by the step, so xOffset 0.5 with step 0.25 gives page
	// 2. A step of 0 makes the float result non-finite, and the cast gives 0 for NaN or
	// Integer.MAX_VALUE for positive infinity.
	int page = (int) (xOffset / xOffsetStep);
	if (page != currentPage) {
	    currentPage = page;
	    // pageChanged is a static flag on CubeRenderer, raised only when the index changes, while
	    // xOffset is passed to the renderer on every call.
	    CubeRenderer.pageChanged = true;
	}
	super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
	service.renderer.xOffset = xOffset;
    }

    @Override
    public final void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        notifySurfaceChanged(holder, format, width, height);
    }

    public final void notifySurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        var renderThread = this.renderThread;
        // Width, height and sizeChanged are set together under the lock, so the woken thread reads
        // a matching set.
        synchronized (renderThread.lock) {
            renderThread.width = width;
            renderThread.height = height;
            renderThread.sizeChanged = true;
            renderThread.lock.notifyAll();
        }
        super.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public final void onSurfaceCreated(final SurfaceHolder surfaceHolder) {
        this.notifySurfaceCreated(surfaceHolder);
    }

    public final void notifySurfaceCreated(final SurfaceHolder surfaceHolder) {
        Log.d("GLWallpaperService", "onSurfaceCreated()");
        var renderThread = this.renderThread;
        // The holder is stored before hasSurface is raised, so the thread already has a holder
        // when it sees the flag.
        renderThread.holder = surfaceHolder;
        synchronized(renderThread.lock) {
            renderThread.hasSurface = true;
            renderThread.lock.notifyAll();
        }
        super.onSurfaceCreated(surfaceHolder);
    }

    @Override
    public final void onSurfaceDestroyed(final SurfaceHolder surfaceHolder) {
        this.notifySurfaceDestroyed(surfaceHolder);
    }

    public final void notifySurfaceDestroyed(final SurfaceHolder holder) {
        Log.d("GLWallpaperService", "onSurfaceDestroyed()");
        RenderThread renderThread = this.renderThread;
        synchronized (renderThread.lock) {
            renderThread.hasSurface = false;
            renderThread.lock.notifyAll();
            // Blocks the caller until the render thread reports waitingForSurface, has died or is
            // done, so super.onSurfaceDestroyed runs only after that. wait releases the lock in
            // the meantime.
            while (!renderThread.waitingForSurface && renderThread.isAlive() && !renderThread.done) {
                try {
                    renderThread.lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public final void onTouchEvent(final MotionEvent event) {
	// The gesture detector sees every event first; after that only down, move and up are handled,
	// and any other action is ignored.
	gestureDetector.onTouchEvent(event);
	switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN: {
		service.renderer.onTouchDown(event.getX(), event.getY());
		break;
	    }
	    case MotionEvent.ACTION_MOVE: {
		service.renderer.onTouchMove(event.getX(), event.getY());
		break;
	    }
	    case MotionEvent.ACTION_UP: {
		// On release every particle emitter gets the final touch point and has its touching flag
		// cleared.
		CubeRenderer renderer = service.renderer;
		float x = event.getX();
		float y = event.getY();
		EffectSet effectSet = renderer.effectSet;
		if (effectSet != null) {
		    for (ParticleEmitter effect : effectSet.effects) {
			effect.touchX = x;
			effect.touchY = y;
			effect.touching = false;
		    }
		}
		break;
	    }
	}
    }

    @Override
    public final void onVisibilityChanged(final boolean visible) {
	// GL pause or resume is handled first; the emitters and the animation thread then follow the
	// same visibility.
	notifyVisibilityChanged(visible);
	CubeRenderer renderer = service.renderer;
	EffectSet effectSet = renderer.effectSet;
	if (effectSet != null) {
	    if (visible) {
		for (ParticleEmitter effect : effectSet.effects) {
		    // Each emitter is started while holding its own monitor.
		    synchronized (effect) {
			effect.start();
		    }
		}
	    } else {
		for (ParticleEmitter effect : effectSet.effects) {
		    effect.stopped = true;
		}
	    }
	}
	if (visible) {
	    Thread thread = renderer.animationThread;
	    // A new animation thread is made only when none is alive. stopRequested is reset before
	    // start because hiding leaves it true.
	    if (thread == null || !thread.isAlive()) {
		Thread newThread = renderer.animationThread = new Thread(renderer.animationTask);
		renderer.stopRequested = false;
		newThread.start();
	    }
	} else {
	    renderer.stopRequested = true;
	    // Wait until the animation thread has finished.
	    if (renderer.animationThread != null) {
		// Spins until the animation thread ends, so the thread calling onVisibilityChanged is
		// blocked for that time.
		while (renderer.animationThread.isAlive()) {}
	    }
	}
	// When a non-preview engine becomes visible and notifications are off in the settings,
	// notification id 1 is cancelled.
	if (visible && !isPreview()) {
	    if (!CubeSettings.notifications) {
		((NotificationManager) service.getSystemService("notification")).cancel(1);
	    }
	}
    }

    public final void notifyVisibilityChanged(final boolean visible) {
        // Hiding sets paused; showing clears it through resumeRendering.
        if (visible) {
            this.resumeRendering();
        } else {
	    RenderThread renderThread = this.renderThread;
	    synchronized (renderThread.lock) {
                renderThread.paused = true;
                renderThread.lock.notifyAll();
            }
        }
        super.onVisibilityChanged(visible);
    }

    public final void resumeRendering() {
        var renderThread = this.renderThread;
        synchronized (renderThread.lock) {
            renderThread.paused = false;
            // renderRequested asks for a frame right after resume, and notifyAll wakes the paused
            // thread.
            renderThread.renderRequested = true;
            renderThread.lock.notifyAll();
        }
    }
}
