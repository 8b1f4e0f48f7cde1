// Stand-in for the support library's window insets animation: its interpolated fraction and type mask.
package androidx.core.view;

public class WindowInsetsAnimationCompat {
    public final Impl impl;

    public WindowInsetsAnimationCompat(int typeMask, float fraction) {
        this.impl = new Impl(typeMask, fraction);
    }

    public static class Impl {
        private final int typeMask;
        private final float fraction;

        Impl(int typeMask, float fraction) {
            this.typeMask = typeMask;
            this.fraction = fraction;
        }

        /**
         * Returns the fraction as set; the library applies the animation's interpolator.
         */
        public float getInterpolatedFraction() {
            return fraction;
        }

        public int getTypeMask() {
            return typeMask;
        }
    }
}
