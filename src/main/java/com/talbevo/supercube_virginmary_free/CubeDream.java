package com.talbevo.supercube_virginmary_free;

import android.opengl.GLSurfaceView;
import android.service.dreams.DreamService;

import app.render.CubeRenderer;

public class CubeDream extends DreamService {
    public GLSurfaceView glView;

    @Override
    public final void onAttachedToWindow() {
        // Start up the render thread and surface view classes
        glView = new GLSurfaceView(this);
        setContentView(glView);
        CubeRenderer renderer = new CubeRenderer(this);
        // setRenderer may be called only once per GLSurfaceView, and each attach builds a fresh
        // view.
        glView.setRenderer(renderer);
        setFullscreen(true);
    }
}
