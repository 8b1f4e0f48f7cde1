/*
 * Animator update listener serving two kinds of target, picked by mode. Mode 0 casts target to
 * BottomSheetBehavior and feeds the animated Float into its shape drawable's interpolation. Every
 * other mode casts it to TextInputLayout and sets the collapsing text's expansion fraction. The
 * animator must yield Float values, because getAnimatedValue is cast to Float.
 */
package app.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.MaterialShapeState;

public final class ValueAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public ValueAnimatorListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int n = this.mode;
        Object obj = this.target;
        switch (n) {
            default:
                TextInputLayout textInputLayout = (TextInputLayout) obj;
                textInputLayout.collapsingTextHelper.setExpansionFraction((Float) valueAnimator.getAnimatedValue());
                return;
            case 0:
                float f = (Float) valueAnimator.getAnimatedValue();
                MaterialShapeDrawable shapeDrawable = ((BottomSheetBehavior) obj).materialShapeDrawable;
                if (shapeDrawable != null) {
                    MaterialShapeState shapeState = shapeDrawable.state;
                    // An equal value skips the dirty flag and invalidateSelf, so an unchanged
                    // frame causes no redraw; a null drawable is ignored.
                    if (shapeState.interpolation != f) {
                        shapeState.interpolation = f;
                        shapeDrawable.dirty = true;
                        shapeDrawable.invalidateSelf();
                    }
                }
                return;
        }
    }
}
