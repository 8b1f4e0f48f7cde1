/*
 * Turns gestures into changes to renderer fields and static CubeSettings values that other code
 * reads. A double tap cycles the camera's target distance, saves it, and may play a sound. A fling
 * adds to or reverses the Y rotation speed, which is then clamped. A single tap starts the blink
 * that AnimationTask's loop carries out and vibrates for 500 ms. Each handler returns true, so the
 * gesture counts as consumed.
 */
package app.render;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talbevo.supercube_virginmary_free.CubeSettings;

public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
   public final CubeRenderer renderer;

   public GestureHandler(CubeRenderer renderer) {
      this.renderer = renderer;
   }

   @Override
   public final boolean onDoubleTap(MotionEvent event) {
      CubeRenderer renderer = this.renderer;
      if (CubeSettings.changeView) {
         // Steps the camera from cameraDistance - 7 up to cameraDistance - 2, then back to cameraDistance - 7
         float current = renderer.targetCameraZ;
         float base = CubeSettings.cameraDistance - 7.0F;
         float next = base;
         // These are exact float comparisons: any value not equal to base through base+4,
         // including base+5, falls back to base. With cameraDistance 10, the cycle is 3, 4, 5, 6,
         // 7, 8, then 3 again.
         if (current == base) {
            next = base + 1.0F;
         } else if (current == base + 1.0F) {
            next = base + 2.0F;
         } else if (current == base + 2.0F) {
            next = base + 3.0F;
         } else if (current == base + 3.0F) {
            next = base + 4.0F;
         } else if (current == base + 4.0F) {
            next = base + 5.0F;
         }

         renderer.targetCameraZ = next;
         // The new distance is stored under "newdist" and written asynchronously by apply().
         SharedPreferences preferences = renderer.context.getSharedPreferences("ffcube20181105", Context.MODE_PRIVATE);
         preferences.edit().putFloat("newdist", next).apply();
         preferences.edit().commit();
      }

      // The sound plays on every double tap with a non-empty sound name, even when
      // changeView is off.
      if (CubeSettings.soundName != null && CubeSettings.soundName.length() > 0) {
         renderer.soundPool.play(renderer.soundId, 1.0F, 1.0F, 1, 0, 1.0F);
      }

      return true;
   }

   @Override
   public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
      float rotation = CubeSettings.rotationY;
      // A fling against the current spin does not slow it down; it resets the speed to 0.1 in the
      // fling's direction. A same-direction fling adds velocityX/20000, so 0.5 with velocityX 4000
      // becomes 0.7.
      if (rotation > 0.0F && velocityX < 0.0F) {
         CubeSettings.rotationY = -0.1F;
      } else if (rotation < 0.0F && velocityX > 0.0F) {
         CubeSettings.rotationY = 0.1F;
      } else {
         CubeSettings.rotationY += velocityX / 20000.0F;
      }

      // Clamp the rotation speed to [-10, 10]
      rotation = CubeSettings.rotationY;
      if (!(rotation > 10.0F)) {
         if (!(rotation < -10.0F)) {
            return true;
         }

         CubeSettings.rotationY = -10.0F;
         return true;
      } else {
         CubeSettings.rotationY = 10.0F;
         return true;
      }
   }

   @Override
   public final boolean onSingleTapConfirmed(MotionEvent event) {
      CubeRenderer renderer = this.renderer;
      // A nonzero fadeStartTime starts AnimationTask's 500 ms flicker, and zeroing fadeAlpha makes
      // its first toggle turn the blink on.
      if (CubeSettings.changeStyle) {
         renderer.fadeStartTime = System.currentTimeMillis();
         renderer.fadeAlpha = 0.0F;
         Vibrator vibrator = (Vibrator)renderer.context.getSystemService(Context.VIBRATOR_SERVICE);
         // VibrationEffect exists only from API 26; older versions use the duration-only call.
         // Both vibrate for 500 ms, matching the blink length.
         if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(500L, VibrationEffect.DEFAULT_AMPLITUDE));
         } else {
            vibrator.vibrate(500L);
         }
      }

      return true;
   }
}
