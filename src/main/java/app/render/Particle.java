/*
 * Plain mutable state for one particle; the emitter updates its fields and
 * CubeRenderer.drawParticles reads them. drawParticles skips a particle whose birthTime is 0 or
 * whose expireTime is not 0, and a lifetime of 0 turns off the fade-out.
 */
package app.render;

/**
 * One particle of a ParticleEmitter. Times are in milliseconds; birthTime 0 marks a slot never
 * used.
 */
public final class Particle {
    public float size, startSize;
    public int textureIndex, flipMode;
    public float posX, posY, posZ;
    public float velX, velY, velZ;
    public float accelX, accelY, accelZ;
    public float angleX, angleY, angleZ;
    public float spinX, spinY, spinZ;
    public float red, green, blue, opacity;
    public int frameLength;
    public long frameTime;
    public int lifetime, fadeInTime, fadeOutTime;
    public long birthTime, expireTime;
}
