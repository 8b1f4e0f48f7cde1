// Stand-in for the support library's view drag helper callback.
package drag;

import android.view.View;

public abstract class DragCallback {
    /**
     * Every callback is abstract here, whereas in AndroidX only tryCaptureView must be overridden.
     */
    public abstract void onViewDragStateChanged(int state);

    public abstract void onViewPositionChanged(View view, int left, int top);

    public abstract void onViewReleased(View view, float xVelocity, float yVelocity);

    public abstract boolean tryCaptureView(View view, int pointerId);

    public abstract int clampViewPositionHorizontal(View child, int left);

    public abstract int clampViewPositionVertical(View child, int top);

    public abstract int getViewVerticalDragRange();

    public static int clamp(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }
}
