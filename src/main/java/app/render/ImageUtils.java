/*
 * Helpers for GL rendering setup: they wrap float arrays in native-order direct buffers, decode
 * bitmaps from assets or a fixed private file as RGB_565, and draw one bitmap stretched over
 * another. toFloatBuffer runs allocation, then fill.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class ImageUtils {
	public static FloatBuffer createFloatBuffer(float[] data) {
		// Four bytes per float; native order lets GL read the values as the platform stores them.
		ByteBuffer bb = ByteBuffer.allocateDirect(data.length * 4);
		bb.order(ByteOrder.nativeOrder());
		return bb.asFloatBuffer();
	}

	public static void fillFloatBuffer(FloatBuffer dst, float[] data) {
		((Buffer) dst).clear();
		dst.put(data);
		((Buffer) dst).position(0);
	}

	public static Bitmap loadAssetBitmap(Context ctx, String path) {
		InputStream is = null;
		try {
			is = ctx.getAssets().open(path);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// RGB_565 has no alpha and takes two bytes per pixel.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			return BitmapFactory.decodeStream(is, null, opts);
		} catch (Exception e) {
			// A missing or undecodable asset yields null, so callers must check.
			return null;
		} finally {
			try {
				is.close();
			} catch (Exception ignored) {
			}
		}
	}

	public static Bitmap loadSavedBitmap(Context ctx) {
		InputStream is = null;
		try {
			is = ctx.openFileInput("ownimg.jpg");
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			return BitmapFactory.decodeStream(is, null, opts);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				is.close();
			} catch (Exception ignored) {
			}
		}
	}

	public static Bitmap overlayBitmap(Bitmap base, Bitmap overlay) {
		Bitmap out = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());
		Canvas canvas = new Canvas(out);
		Rect baseRect = new Rect(0, 0, base.getWidth(), base.getHeight());
		canvas.drawBitmap(base, baseRect, baseRect, null);
		Rect overlayRect = new Rect(0, 0, overlay.getWidth(), overlay.getHeight());
		// The overlay's whole area is scaled into the base rectangle: a 100x100 overlay on a
		// 400x300 base is stretched to 400x300.
		canvas.drawBitmap(overlay, overlayRect, baseRect, null);
		return out;
	}

	public static FloatBuffer toFloatBuffer(float[] data) {
		FloatBuffer buf = createFloatBuffer(data);
		fillFloatBuffer(buf, data);
		return buf;
	}
}
