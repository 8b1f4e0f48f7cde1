/*
 * Full-screen activity that shows the cube scene. onCreate applies preference defaults to the
 * "ffcube20181105" file, loads it into CubeSettings and listens for changes; any change just flags
 * the renderer to reload. A GLSurfaceView draws through a CubeRenderer, and each touch goes first
 * to a GestureDetector and then straight to the renderer or its emitters. An adaptive banner
 * follows pause, resume and destroy, and onDestroy stops the renderer's thread and emitters.
 */
package com.talbevo.supercube_virginmary_free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.render.CubeRenderer;
import app.render.GestureHandler;
import app.render.ParticleEmitter;

import ads.AdBannerView;

import effect.EffectSet;

public class CubeMain extends Activity implements View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener {
    public AdBannerView adController;

    public CubeRenderer renderer;
    public GestureDetector gestureDetector;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.cubemain3);

        RelativeLayout main = (RelativeLayout) findViewById(R.id.cubemain);
        // With readAgain false, the XML defaults are written only if they have not been set
        // before, so saved choices are kept.
        PreferenceManager.setDefaultValues(this, "ffcube20181105", MODE_PRIVATE, R.xml.preferencescreen, false);
        SharedPreferences settings = getSharedPreferences("ffcube20181105", MODE_PRIVATE);
        CubeSettings.loadSettings(settings, this);
        // Registered here and unregistered in onDestroy on the same file name; the two names must
        // stay equal.
        settings.registerOnSharedPreferenceChangeListener(this);
        GLSurfaceView openglview = (GLSurfaceView) findViewById(R.id.openglview);
        renderer = new CubeRenderer(this);
        openglview.setRenderer(renderer);
        openglview.setFocusable(true);
        openglview.setOnTouchListener(this);

        // Create our gesture handler with a reference to the renderer
        gestureDetector = new GestureDetector(this, new GestureHandler(this.renderer));
        // Each lifecycle method null-checks adController before calling it.
        adController = App.adHelper.createAdaptiveBanner((FrameLayout) findViewById(R.id.ad_view_container), this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adController != null) {
            adController.resume();
        }
    }

    @Override
    public final void onPause() {
        if (adController != null) {
            adController.pause();
        }
        super.onPause();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The detector sees every event, including actions the switch below ignores, before the
        // renderer does.
        this.gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Move and down pass the event's view-relative pixel coordinates to the renderer.
                this.renderer.onTouchMove(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_DOWN:
                this.renderer.onTouchDown(event.getX(), event.getY());
                break;
            // On release, every emitter gets the last point with touching cleared. This is
            // skipped while effects is null.
            case MotionEvent.ACTION_UP: {
                float x = event.getX();
                float y = event.getY();
                EffectSet effects = this.renderer.effectSet;
                if (effects != null) {
                    for (ParticleEmitter e : effects.effects) {
                        e.touchX = x;
                        e.touchY = y;
                        e.touching = false;
                    }
                }
                break;
            }
        }
        // Returning true consumes every event, which keeps the rest of a gesture after ACTION_DOWN
        // coming to this listener.
        return true;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences settings, String key) {
        // The key is ignored, so a change to any preference in the file triggers a reload.
        this.renderer.needsReload = true;
    }

    @Override
    public final void onDestroy() {
        if (adController != null) {
            adController.destroy();
        }
        getSharedPreferences("ffcube20181105", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
        // stopRequested is set first, then the main thread spins until animationThread ends.
        // Emitters are stopped only after that.
        this.renderer.stopRequested = true;
        if (this.renderer.animationThread != null) {
            while (this.renderer.animationThread.isAlive()) ;
        }
        if (this.renderer.effectSet != null) {
            for (ParticleEmitter e : this.renderer.effectSet.effects) {
                e.stopped = true;
            }
        }
    }
}
