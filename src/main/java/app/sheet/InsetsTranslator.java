/*
 * Slides a view vertically in step with a window-insets animation. onApplyInsets walks the running
 * animations and skips any whose type mask lacks bit 8. For the first match it sets the view's
 * translationY from startTop toward 0 by that animation's interpolated fraction, then stops
 * looking. With no match the view is left as it was.
 */
package app.sheet;

import android.view.View;
import android.view.WindowInsets;
import android.view.animation.LinearInterpolator;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Iterator;
import java.util.List;

import com.google.android.material.animation.Interpolators;

public final class InsetsTranslator {
    public int imeTop;
    public final int[] location = new int[2];
    public WindowInsets lastInsets;
    public int startTop;
    public final View view;

    public InsetsTranslator(View view) {
        this.view = view;
    }

    public final void onApplyInsets(WindowInsetsCompat insets, List animations) {
        Iterator iteratorAnimations = animations.iterator();
        while (true) {
            if (!iteratorAnimations.hasNext()) {
                break;
            }
            WindowInsetsAnimationCompat animation = (WindowInsetsAnimationCompat) iteratorAnimations.next();
            if ((animation.impl.getTypeMask() & 8) == 0) {
                continue;
            }
            int initialTop;
            int endTop;
            initialTop = this.startTop;
            endTop = 0;
            LinearInterpolator interpolator = Interpolators.LINEAR;

            float fraction = animation.impl.getInterpolatedFraction();
            // Example: startTop 200 and fraction 0.25 give round(0.25 * -200) = -50, so
            // translationY becomes 150.
            int interpolated = Math.round(fraction * (endTop - initialTop));
            view.setTranslationY(interpolated + initialTop);
            break;
        }
    }
}
