/*
 * Runs a fixed pool of textured particles configured by settings.ini in an asset directory. The
 * constructor loads settings, then normal and optionally mirrored GL textures, and only when every
 * step succeeds allocates the pool and sets ready. emitParticles revives unborn or expired slots
 * through resetParticle, which draws each per-particle value between configured bounds, while
 * isExpired decides reuse by lifetime or by leaving the scene. Positions scale by the scene width
 * and height and by the view size, so these must hold real values before particles are reset;
 * start launches the update loop on its own thread.
 */
package app.render;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLUtils;

import app.tasks.DispatchTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Particle emitter engine.
 */
public final class ParticleEmitter {

	/**
	 * One generator seeded with the clock serves every random draw in this class.
	 */
	public static final Random random = new Random(System.currentTimeMillis());

	public int particleCount;
	public float sizeMin, sizeMax;
	public String initPos;
	public float initX1, initX2, initY1, initY2;
	public float movXMin, movXMax, movYMin, movYMax, movZMin, movZMax;
	public float accXMin, accXMax, accYMin, accYMax, accZMin, accZMax;
	public boolean rotateLoop;
	public float angleXMin, angleXMax, angleYMax, angleZMin, angleZMax;
	public float rotXMin, rotXMax, rotYMax, rotZMin, rotZMax;
	public float filterRMin, filterRMax, filterGMin, filterGMax, filterBMin, filterBMax;
	public float opacityMin, opacityMax;
	public int flenMin, flenMax, lifetimeMin, lifetimeMax;
	public int emitDelayMin, emitDelayMax;
	public int emitNumMin, emitNumMax;
	public int rebirthDelayMin, rebirthDelayMax;
	public float fadeIn, fadeOut;
	public int blendFunc;
	public int flipMode;
	public boolean flipImage;
	public int useLightColor;
	public float touchX, touchY;
	public final SoundPool soundPool;
	public int soundId;
	public String soundFile;
	public float lightR, lightG, lightB;

	// Runtime variables
	public Particle[] particles;
	public int[] textureIds, mirroredTextureIds, textureWidths, textureHeights;
	public String[] imageNames;

	/**
	 * Stays false when loading settings or any texture fails, and particles is then never
	 * allocated.
	 */
	public boolean ready;
	public boolean touching;
	public long lastStartTime, lastEmitTime;
	public boolean stopped;

	public final DispatchTask updateLoop = new DispatchTask(28, this);
	public Thread updateThread = null;
	public final Context context;
	public final String assetDir;

	// Scene and view dimensions
	public float width;
	public float height;
	/**
	 * View size in pixels, used only to turn a touch point into a fraction of the view.
	 */
	public int viewWidth, viewHeight;
	public int touchEmit;

	/**
	 * Exceptions are swallowed here; a failed load just leaves ready false.
	 */
	public ParticleEmitter(Context context, GL10 gl, String assetDir) {
		this.context = context;
		this.assetDir = assetDir;
		this.ready = false;

		// Up to eight sounds may play at once on the music stream.
		this.soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

		try {
			// The mirrored load must come after the plain one, since loadTextures sizes the width
			// and height arrays from textureIds.
			if (this.loadSettings() && this.loadTextures(gl, 0) && (!this.flipImage || this.loadTextures(gl, this.flipMode))) {
				this.particles = new Particle[this.particleCount];
				for (int i = 0; i < this.particleCount; ++i) {
					this.particles[i] = new Particle();
				}
				this.ready = true;
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Swapping puts the larger bound in min, so range is never negative; randomFloat(5, 2) returns
	 * a value from 2 up to, but not including, 5.
	 */
	public static float randomFloat(float min, float max) {
		if (min < max) {
			float t = min;
			min = max;
			max = t;
		}
		float range = min - max;
		return max + range * random.nextFloat();
	}

	/**
	 * Same swap as randomFloat; both bounds can come: (3, 7) yields 3 to 7.
	 */
	public static int randomInt(int min, int max) {
		if (min < max) {
			int t = min;
			min = max;
			max = t;
		}
		float range = (float) (min - max);
		return max + (int) ((range + 1) * random.nextFloat());
	}

	public final void emitParticles() {
		// A new delay and batch size are drawn on every call.
		int interval = randomInt(this.emitDelayMin, this.emitDelayMax);
		int emitNum = randomInt(this.emitNumMin, this.emitNumMax);
		int created = 0;

		for (int i = 0; i < this.particleCount; ++i) {
			// A slot is revived when it has never been born or has expired; a negative emitNum
			// (the default -1) means no cap per call. lastEmitTime changes only after the loop, so
			// every slot in one pass sees the same delay test.
			if ((this.particles[i].birthTime == 0L || this.isExpired(i)) && (emitNum < 0 || created < emitNum) && System.currentTimeMillis() - this.lastEmitTime > interval) {
				this.resetParticle(i);
				++created;
			}
		}

		if (created > 0) {
			this.lastEmitTime = System.currentTimeMillis();
			// The sound plays once per pass that created particles, not once per particle.
			if (this.soundFile.length() > 0) {
				this.soundPool.play(this.soundId, 1.0f, 1.0f, 1, 0, 1.0f);
			}
		}
	}

	public final void resetParticle(int idx) {
		Particle p = this.particles[idx];
		p.size = p.startSize = randomFloat(this.sizeMin, this.sizeMax);
		// First pick of a texture; it may be replaced below.
		p.textureIndex = randomInt(0, this.textureIds.length - 1);
		String pos = this.initPos;
		p.flipMode = 0;

		// With mirroring enabled, a coin flip sends about half the particles from the opposite
		// edge; "full", "touch" and "user" keep their position and only get the reversed motion.
		if (this.flipMode != 0 && randomInt(0, 1) != 0) {
			// Reverse direction
			if ("top".equals(this.initPos)) {
				pos = "bottom";
			} else if ("bottom".equals(this.initPos)) {
				pos = "top";
			} else if ("left".equals(this.initPos)) {
				pos = "right";
			} else if ("right".equals(this.initPos)) {
				pos = "left";
			}
			p.flipMode = this.flipMode;
		}

		// The scene is centred on the origin, spanning -width/2 to width/2 and -height/2 to
		// height/2.
		if ("full".equals(pos)) {
			p.posX = randomFloat(-this.width / 2.0f, this.width / 2.0f);
			p.posY = randomFloat(-this.height / 2.0f, this.height / 2.0f);
			p.posZ = randomInt(0, 0);
		} else if ("top".equals(pos)) {
			p.posX = randomFloat(this.initX1 * this.width - this.width / 2.0f, this.initX2 * this.width - this.width / 2.0f);
			// Starts above the top edge: with height 12, y falls between 8 and 9.
			p.posY = randomFloat(this.height / 4.0f + this.height / 2.0f, this.height / 6.0f + this.height / 2.0f);
			p.posZ = randomInt(0, 0);
		} else if ("bottom".equals(pos)) {
			p.posX = randomFloat(this.initX1 * this.width - this.width / 2.0f, this.initX2 * this.width - this.width / 2.0f);
			p.posY = randomFloat(-this.height / 2.0f - this.height / 4.0f, -this.height / 2.0f - this.height / 6.0f);
			p.posZ = randomInt(0, 0);
		} else if ("left".equals(pos)) {
			p.posX = randomFloat(-this.width / 2.0f - this.width / 4.0f, -this.width / 2.0f - this.width / 6.0f);
			p.posY = randomFloat(this.initY1 * this.height - this.height / 2.0f, this.initY2 * this.height - this.height / 2.0f);
			p.posZ = randomInt(0, 0);
		} else if ("right".equals(pos)) {
			p.posX = randomFloat(this.width / 2.0f + this.width / 6.0f, this.width / 2.0f + this.width / 4.0f);
			p.posY = randomFloat(this.initY1 * this.height - this.height / 2.0f, this.initY2 * this.height - this.height / 2.0f);
			p.posZ = randomInt(0, 0);
		} else if ("touch".equals(pos)) {
			// The touch point is added as a fraction of the view to the initpos offsets; with
			// viewWidth 800, touchX 400, initX1 -0.05 and initX2 0.05, tx runs 0.45 to 0.55, so
			// posX falls between -0.05 and 0.05 of the width.
			float tx1 = this.initX1 + this.touchX / this.viewWidth;
			float tx2 = this.initX2 + this.touchX / this.viewWidth;
			// View y grows downward while scene y grows upward, hence the 1 minus.
			float ty1 = this.initY1 + (1.0f - this.touchY / this.viewHeight);
			float ty2 = this.initY2 + (1.0f - this.touchY / this.viewHeight);
			p.posX = randomFloat(tx1 * this.width - this.width / 2.0f, tx2 * this.width - this.width / 2.0f);
			p.posY = randomFloat(ty1 * this.height - this.height / 2.0f, ty2 * this.height - this.height / 2.0f);
			p.posZ = randomInt(0, 0);
		} else if ("user".equals(pos)) {
			p.posX = randomFloat(this.initX1 * this.width - this.width / 2.0f, this.initX2 * this.width - this.width / 2.0f);
			p.posY = randomFloat(this.initY1 * this.height - this.height / 2.0f, this.initY2 * this.height - this.height / 2.0f);
			p.posZ = randomInt(0, 0);
		}

		// frameLength still holds the previous life's value here, since it is redrawn further
		// down.
		if (this.textureIds.length > 1 && p.frameLength == 0) {
			p.textureIndex = random.nextInt(this.textureIds.length);
		}

		p.velX = randomFloat(this.movXMin, this.movXMax);
		p.velY = randomFloat(this.movYMin, this.movYMax);
		p.velZ = randomFloat(this.movZMin, this.movZMax);
		// flipMode 1 mirrors motion horizontally and 2 vertically, matching the way the mirrored
		// textures were flipped.
		if (p.flipMode == 1) {
			p.velX *= -1.0f;
		} else if (p.flipMode == 2) {
			p.velY *= -1.0f;
		}

		p.accelX = randomFloat(this.accXMin, this.accXMax);
		p.accelY = randomFloat(this.accYMin, this.accYMax);
		p.accelZ = randomFloat(this.accZMin, this.accZMax);
		if (p.flipMode == 1) {
			p.accelX *= -1.0f;
		} else if (p.flipMode == 2) {
			p.accelY *= -1.0f;
		}

		// With rotateLoop set, angles carry over from the previous life instead of being redrawn.
		if (!this.rotateLoop) {
			p.angleX = randomFloat(this.angleXMin, this.angleXMax);
			p.angleY = randomFloat(0.0f, this.angleYMax);
			p.angleZ = randomFloat(this.angleZMin, this.angleZMax);
		}

		p.spinX = randomFloat(this.rotXMin, this.rotXMax);
		p.spinY = randomFloat(0.0f, this.rotYMax);
		p.spinZ = randomFloat(this.rotZMin, this.rotZMax);

		p.red = randomFloat(this.filterRMin, this.filterRMax);
		p.green = randomFloat(this.filterGMin, this.filterGMax);
		p.blue = randomFloat(this.filterBMin, this.filterBMax);
		p.opacity = randomFloat(this.opacityMin, this.opacityMax);

		// A value of 1 overrides the random colour filter with the light colour.
		if (this.useLightColor == 1) {
			p.red = this.lightR;
			p.green = this.lightG;
			p.blue = this.lightB;
		}

		p.frameLength = randomInt(this.flenMin, this.flenMax);
		p.lifetime = randomInt(this.lifetimeMin, this.lifetimeMax);
		// Fade spans are fractions of the lifetime: a 1500 ms life with the default fadeout 1 gets
		// a 1500 ms fade-out.
		p.fadeInTime = (int) (p.lifetime * this.fadeIn);
		p.fadeOutTime = (int) (p.lifetime * this.fadeOut);
		p.birthTime = System.currentTimeMillis();
		// Cleared so isExpired can stamp the moment this life ends.
		p.expireTime = 0L;
	}

	/**
	 * A positive lifetime decides by age alone; otherwise an edge-spawned particle expires once it
	 * passes one sixth of the scene beyond the opposite edge, or beyond its own edge when flipped.
	 * For "full", "touch" and "user" with no lifetime, the result is always false.
	 */
	public final boolean isExpired(int idx) {
		long now = System.currentTimeMillis();
		Particle p = this.particles[idx];
		long elapsed = now - p.birthTime;
		boolean expired = false;

		if (p.lifetime > 0) {
			expired = elapsed > p.lifetime;
		} else if ("top".equals(this.initPos)) {
			expired = p.flipMode != 0 ? p.posY > this.height / 2.0f + this.height / 6.0f : p.posY < -this.height / 2.0f - this.height / 6.0f;
		} else if ("bottom".equals(this.initPos)) {
			expired = p.flipMode != 0 ? p.posY < -this.height / 2.0f - this.height / 6.0f : p.posY > this.height / 2.0f + this.height / 6.0f;
		} else if ("right".equals(this.initPos)) {
			expired = p.flipMode != 0 ? p.posX > this.width / 2.0f + this.width / 6.0f : p.posX < -this.width / 2.0f - this.width / 6.0f;
		} else if ("left".equals(this.initPos)) {
			expired = p.flipMode != 0 ? p.posX < -this.width / 2.0f - this.width / 6.0f : p.posX > this.width / 2.0f + this.width / 6.0f;
		}

		// Only the first call that sees the expiry records its time.
		if (expired && p.expireTime == 0L) {
			p.expireTime = System.currentTimeMillis();
		}

		return expired;
	}

	public final boolean loadSettings() {
		InputStream settingsInput = null;
		String basePath = this.assetDir;

		try {
			settingsInput = this.context.getAssets().open(basePath + "/settings.ini");
			Properties props = new Properties();
			props.load(settingsInput);

			this.flipImage = true;
			this.flipMode = 1;
			// "count" and "img" have no default, so a missing key throws and the method returns
			// false.
			this.particleCount = Integer.parseInt(props.getProperty("count"));
			this.sizeMin = Float.parseFloat(props.getProperty("size.min", "1"));
			this.sizeMax = Float.parseFloat(props.getProperty("size.max", "1"));
			this.initPos = props.getProperty("initpos", "full");
			this.initX1 = Float.parseFloat(props.getProperty("initpos.x1", "0"));
			this.initX2 = Float.parseFloat(props.getProperty("initpos.x2", "0"));
			this.initY1 = Float.parseFloat(props.getProperty("initpos.y1", "0"));
			this.initY2 = Float.parseFloat(props.getProperty("initpos.y2", "0"));
			this.movXMin = Float.parseFloat(props.getProperty("movx.min", "0"));
			this.movXMax = Float.parseFloat(props.getProperty("movx.max", "0"));
			this.movYMin = Float.parseFloat(props.getProperty("movy.min", "0"));
			this.movYMax = Float.parseFloat(props.getProperty("movy.max", "0"));
			this.movZMin = Float.parseFloat(props.getProperty("movz.min", "0"));
			this.movZMax = Float.parseFloat(props.getProperty("movz.max", "0"));
			this.accXMin = Float.parseFloat(props.getProperty("accx.min", "0"));
			this.accXMax = Float.parseFloat(props.getProperty("accx.max", "0"));
			this.accYMin = Float.parseFloat(props.getProperty("accy.min", "0"));
			this.accYMax = Float.parseFloat(props.getProperty("accy.max", "0"));
			this.accZMin = Float.parseFloat(props.getProperty("accz.min", "0"));
			this.accZMax = Float.parseFloat(props.getProperty("accz.max", "0"));
			this.rotateLoop = Integer.parseInt(props.getProperty("rotate.loop", "0")) == 1;
			this.angleXMax = Float.parseFloat(props.getProperty("anglex.max", "0"));
			this.angleXMin = Float.parseFloat(props.getProperty("anglex.min", "0"));
			this.angleYMax = Float.parseFloat(props.getProperty("angley.max", "0"));
			this.angleZMin = Float.parseFloat(props.getProperty("anglez.min", "0"));
			this.angleZMax = Float.parseFloat(props.getProperty("anglez.max", "0"));
			this.angleZMin = Float.parseFloat(props.getProperty("anglez.min", "0"));
			this.rotXMax = Float.parseFloat(props.getProperty("rotx.max", "0"));
			this.rotXMin = Float.parseFloat(props.getProperty("rotx.min", "0"));
			this.rotYMax = Float.parseFloat(props.getProperty("roty.max", "0"));
			this.rotZMin = Float.parseFloat(props.getProperty("rotz.min", "0"));
			this.rotZMax = Float.parseFloat(props.getProperty("rotz.max", "0"));
			this.rotZMin = Float.parseFloat(props.getProperty("rotz.min", "0"));
			this.filterRMin = Float.parseFloat(props.getProperty("filter.r.min", "1"));
			this.filterRMax = Float.parseFloat(props.getProperty("filter.r.max", "1"));
			this.filterGMin = Float.parseFloat(props.getProperty("filter.g.min", "1"));
			this.filterGMax = Float.parseFloat(props.getProperty("filter.g.max", "1"));
			this.filterBMin = Float.parseFloat(props.getProperty("filter.b.min", "1"));
			this.filterBMax = Float.parseFloat(props.getProperty("filter.b.max", "1"));
			this.opacityMin = Float.parseFloat(props.getProperty("opacity.min", "1"));
			this.opacityMax = Float.parseFloat(props.getProperty("opacity.max", "1"));
			this.useLightColor = Integer.parseInt(props.getProperty("filter.uselightcolor", "0"));
			this.flenMin = Integer.parseInt(props.getProperty("flen.min", "0"));
			this.flenMax = Integer.parseInt(props.getProperty("flen.max", "0"));
			this.lifetimeMin = Integer.parseInt(props.getProperty("lifetime.min", "1000"));
			this.lifetimeMax = Integer.parseInt(props.getProperty("lifetime.max", "2000"));
			this.emitDelayMin = Integer.parseInt(props.getProperty("emitdelay.min", "30"));
			this.emitDelayMax = Integer.parseInt(props.getProperty("emitdelay.max", "30"));
			this.emitNumMin = Integer.parseInt(props.getProperty("emitnum.min", "-1"));
			this.emitNumMax = Integer.parseInt(props.getProperty("emitnum.max", "-1"));
			this.rebirthDelayMin = Integer.parseInt(props.getProperty("rebirthdelay.min", "0"));
			this.rebirthDelayMax = Integer.parseInt(props.getProperty("rebirthdelay.max", "0"));
			this.touchEmit = Integer.parseInt(props.getProperty("touchemit", "0"));
			this.blendFunc = Integer.parseInt(props.getProperty("blendfunc", "1"));
			this.flipMode = Integer.parseInt(props.getProperty("flipmode", "0"));
			this.flipImage = Integer.parseInt(props.getProperty("flipimg", "0")) == 1;
			this.fadeIn = Float.parseFloat(props.getProperty("fadein", "0"));
			this.fadeOut = Float.parseFloat(props.getProperty("fadeout", "1"));
			// Comma-separated file names, each resolved under the asset directory.
			this.imageNames = props.getProperty("img").split(",");
			this.soundFile = props.getProperty("snd", "");

			// A sound that fails to load is skipped silently, leaving soundId unchanged.
			if (this.soundFile.length() > 0) {
				try {
					AssetFileDescriptor afd = this.context.getAssets().openFd(basePath + "/" + this.soundFile);
					this.soundId = this.soundPool.load(afd, 1);
					afd.close();
				} catch (Exception ignored) {
				}
			}
		} catch (Exception e) {
			return false;
		} finally {
			try {
				settingsInput.close();
			} catch (Exception ignored) {
			}
		}

		return true;
	}

	/**
	 * flipType 0 fills textureIds; 1 or 2 fill mirroredTextureIds with images flipped horizontally
	 * or vertically. Any image failing makes the whole call return false.
	 */
	public final boolean loadTextures(GL10 gl, int flipType) {
		try {
			if (flipType == 0) {
				this.textureIds = new int[this.imageNames.length];
				gl.glGenTextures(this.imageNames.length, this.textureIds, 0);
			} else {
				this.mirroredTextureIds = new int[this.imageNames.length];
				gl.glGenTextures(this.imageNames.length, this.mirroredTextureIds, 0);
			}

			this.textureWidths = new int[this.textureIds.length];
			this.textureHeights = new int[this.textureIds.length];

			for (int i = 0; i < this.imageNames.length; ++i) {
				gl.glBindTexture(GL10.GL_TEXTURE_2D, flipType == 0 ? this.textureIds[i] : this.mirroredTextureIds[i]);
				// Modulate multiplies the texture by the current colour, which is what lets each
				// particle's filter colour and opacity tint it.
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

				InputStream is = null;
				try {
					is = this.context.getAssets().open(this.assetDir + "/" + this.imageNames[i]);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inPreferredConfig = Bitmap.Config.RGB_565;
					Bitmap bmp = BitmapFactory.decodeStream(is, null, opts);
					if (flipType == 0) {
						GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
					} else {
						int w = bmp.getWidth();
						int h = bmp.getHeight();
						Matrix matrix = new Matrix();
						if (flipType == 1) {
							// Scaling by -1 and shifting by the width maps pixel x to w - x,
							// keeping the image inside its bounds.
							matrix.postScale(-1.0f, 1.0f);
							matrix.postTranslate(w, 0.0f);
						} else if (flipType == 2) {
							matrix.postScale(1.0f, -1.0f);
							matrix.postTranslate(0.0f, h);
						}
						Bitmap flipped = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, false);
						GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, flipped, 0);
						flipped.recycle();
					}
					// Sizes come from the unflipped bitmap, which has the same dimensions as its
					// mirror.
					this.textureWidths[i] = bmp.getWidth();
					this.textureHeights[i] = bmp.getHeight();
					bmp.recycle();
				} catch (Exception e) {
					return false;
				} finally {
					try {
						is.close();
					} catch (IOException ignored) {
					}
				}
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public final void start() {
		// A second thread starts only when none has been started or the last one has ended.
		if (this.updateThread == null || !this.updateThread.isAlive()) {
			this.lastStartTime = System.currentTimeMillis();
			this.updateThread = new Thread(this.updateLoop);
			this.stopped = false;
			this.updateThread.start();
		}
	}
}
