/*
 * Dream that shows the cube scene. On attach it builds a full-screen GLSurfaceView rendered by a
 * new CubeRenderer. On detach it asks the renderer to stop, spins until its animation thread ends,
 * then stops every particle emitter.
 */
package com.talbevo.supercube_virginmary_free;

import android.opengl.GLSurfaceView;
import android.service.dreams.DreamService;

import app.render.CubeRenderer;
import app.render.ParticleEmitter;

public class CubeDream extends DreamService {
    public GLSurfaceView glView;
    public CubeRenderer renderer;

    @Override
    public final void onAttachedToWindow() {
        // Start up the render thread and surface view classes
        glView = new GLSurfaceView(this);
        setContentView(glView);
        renderer = new CubeRenderer(this);
        glView.setRenderer(renderer);
        setFullscreen(true);
    }

    @Override
    public final void onDetachedFromWindow() {
        // renderer is set only in onAttachedToWindow, so this code relies on attach having run
        // first.
        super.onDetachedFromWindow();
        // The renderer's threads end with the dream, as in CubeMain.onDestroy.
        renderer.stopRequested = true;
        if (renderer.animationThread != null) {
            while (renderer.animationThread.isAlive()) ;
        }
        if (renderer.effectSet != null) {
            for (ParticleEmitter e : renderer.effectSet.effects) {
                e.stopped = true;
            }
        }
    }
}
