package app.sheet;

import android.view.View;
import android.view.WindowInsets;
import android.view.animation.LinearInterpolator;

import h0.d1_2;
import h0.s1_2;

import java.util.Iterator;
import java.util.List;

import y3.Interpolators;

public final class InsetsTranslator {
    public int imeTop;
    public final int[] location = new int[2];
    public WindowInsets lastInsets;
    public int startTop;
    public final View view;

    public InsetsTranslator(View view) {
        this.view = view;
    }

    /**
     * Only the first animation whose mask has bit 8 set is applied, then the loop stops.
     */
    public final void onApplyInsets(s1_2 insets, List animations) {
        Iterator iteratorAnimations = animations.iterator();
        while (true) {
            if (!iteratorAnimations.hasNext()) {
                break;
            }
            d1_2 animation = (d1_2) iteratorAnimations.next();
            if ((animation.a.c() & 8) == 0) {
                continue;
            }
            int initialTop;
            int endTop;
            initialTop = this.startTop;
            endTop = 0;
            LinearInterpolator interpolator = Interpolators.LINEAR;

            float fraction = animation.a.b();
            // Moves from startTop toward 0 by the fraction. For example, startTop 200 at fraction
            // 0.25 gives round(0.25 * -200) + 200 = 150.
            int interpolated = Math.round(fraction * (endTop - initialTop));
            view.setTranslationY(interpolated + initialTop);
            break;
        }
    }
}
