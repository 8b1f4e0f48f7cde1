/*
 * Holds exactly one emitter, built from the asset directory it is given. CubeRenderer stops,
 * sizes, starts and draws every emitter in effects, so the renderer code also works with more than
 * one.
 */
package effect;

import android.content.Context;

import app.render.ParticleEmitter;

import javax.microedition.khronos.opengles.GL10;

/**
 * The particle effects on screen: the emitter of one effect folder, which reads its settings.ini
 * and images. Must be made on the GL thread, since the emitter uploads its textures.
 */
public final class EffectSet {
    public final ParticleEmitter[] effects;

    public EffectSet(Context context, GL10 gl, String assetDir) {
        this.effects = new ParticleEmitter[]{new ParticleEmitter(context, gl, assetDir)};
    }
}
