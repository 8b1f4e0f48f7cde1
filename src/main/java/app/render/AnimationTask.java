/*
 * Runs on a worker thread in one of two modes. Any nonzero code just loads the cube textures. Code
 * 0 makes the color opaque, then loops, stepping the color, optionally swinging the lights and
 * flickering fadeAlpha, until the renderer's stopRequested flag is set. The tap blink depends on
 * GestureHandler setting fadeStartTime and on this loop toggling fadeAlpha.
 */
package app.render;

import com.talbevo.supercube_virginmary_free.CubeSettings;

public final class AnimationTask implements Runnable {
   public final int code;
   public final CubeRenderer renderer;

   public AnimationTask(CubeRenderer renderer, int code) {
      this.code = code;
      this.renderer = renderer;
   }

   @Override
   public final void run() {
      if (code != 0) {
         renderer.loadCubeTextures();
      } else {
         try {
            float[] currentColor = CubeRenderer.currentColor;
            // Alpha is made opaque in both 0–255 color arrays and in the 0–1 normalized color, so
            // the loop starts fully visible.
            CubeRenderer.targetColor[3] = 255.0F;
            currentColor[3] = 255.0F;
            renderer.normalizedColor[3] = 1.0F;
            renderer.fadeStartTime = 0L;
            renderer.fadeAlpha = 0.0F;

            // Exits only once stopRequested turns true. Each pass sleeps about 30 ms.
            while(!renderer.stopRequested) {
               CubeRenderer.stepColor(renderer);
               if (CubeSettings.moveLight) {
                  // Swing the lights back and forth between -20 and 20
                  float[] light = CubeSettings.lightPosition1;
                  // Both lights move by the same step, one on y and one on x, and the sign of
                  // stepCount sets the direction. Only lightPosition1 is checked against the
                  // bounds. With a step of 1, y climbs to 21, the sign flips, and it falls to -21
                  // before turning again.
                  light[1] += (float)renderer.stepCount * 1.0F;
                  light = CubeSettings.lightPosition2;
                  light[0] += (float)renderer.stepCount * 1.0F;
                  if ((renderer.stepCount > 0 && CubeSettings.lightPosition1[1] > 20.0F) || (renderer.stepCount < 0 && CubeSettings.lightPosition1[1] < -20.0F)) {
                     renderer.stepCount *= -1;
                  }
               }

               // Blink for 500 ms after a tap
               if (renderer.fadeStartTime > 0L) {
                  // This flips every pass, so the blink is an on/off flicker about 30 ms per
                  // state, roughly 16 flips over 500 ms. Because fadeAlpha starts at 0, the first
                  // pass shows 1.
                  if (renderer.fadeAlpha < 1.0F) {
                     renderer.fadeAlpha = 1.0F;
                  } else {
                     renderer.fadeAlpha = 0.0F;
                  }

                  // Clearing fadeStartTime stops the flicker, but fadeAlpha keeps whatever value
                  // the last pass gave it.
                  if (System.currentTimeMillis() - renderer.fadeStartTime > 500L) {
                     renderer.fadeStartTime = 0L;
                  }
               }

               try {
                  Thread.sleep(30L);
               } catch (Exception ignored) {
               }
            }
         } catch (Exception ignored) {
         }
      }

   }
}
