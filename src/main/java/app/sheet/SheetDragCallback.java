package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.Reference;

import m3.DragCallback;

/**
 * Maps drag events onto the sheet and picks the state the sheet settles in when it is released.
 */
public final class SheetDragCallback extends DragCallback {
    public final BottomSheetBehavior sheet;

    public SheetDragCallback(BottomSheetBehavior bottomSheetBehavior) {
        super();
        this.sheet = bottomSheetBehavior;
    }

    @Override
    public final void onViewDragStateChanged(int i) {
        // While K is set, the start of a drag moves the sheet to state 1.
        if (i == 1) {
            BottomSheetBehavior bottomSheetBehavior = this.sheet;
            if (bottomSheetBehavior.K) {
                bottomSheetBehavior.E(1);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        this.sheet.u(top);
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        int top;
        int targetState;
        BottomSheetBehavior bottomSheetBehavior = this.sheet;
        // Upward release: state 3 when b is set. Otherwise state 6 if the top is still below E,
        // else state 3.
        if (yVelocity < 0.0f) {
            if (bottomSheetBehavior.b) {
                targetState = 3;
            } else {
                int currentTop = view.getTop();
                if (currentTop > bottomSheetBehavior.E) {
                    targetState = 6;
                } else {
                    targetState = 3;
                }
            }
        } else if (bottomSheetBehavior.I && bottomSheetBehavior.F(view, yVelocity)) {
            // A mostly vertical release faster than d picks state 5 outright. Otherwise, a top
            // below the midpoint of x() and T also gives 5. For example, with x() at 0 and T at
            // 1000, a top of 600 gives 5.
            if (!(Math.abs(xVelocity) < Math.abs(yVelocity)) || !(yVelocity > bottomSheetBehavior.d)) {
                if (view.getTop() > (bottomSheetBehavior.x() + bottomSheetBehavior.T) / 2) {
                    targetState = 5;
                } else if (bottomSheetBehavior.b || Math.abs(view.getTop() - bottomSheetBehavior.x()) < Math.abs(view.getTop() - bottomSheetBehavior.E)) {
                    targetState = 3;
                } else {
                    targetState = 6;
                }
            } else {
                targetState = 5;
            }
        } else if (yVelocity != 0.0f && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
            // Slower downward release: state 4, unless b is clear and the top is nearer E than G,
            // which gives 6.
            if (bottomSheetBehavior.b || Math.abs((top = view.getTop()) - bottomSheetBehavior.E) >= Math.abs(top - bottomSheetBehavior.G)) {
                targetState = 4;
            } else {
                targetState = 6;
            }
        } else {
            // With no vertical velocity, or a mostly horizontal release, the top's position alone
            // picks the nearest resting state.
            int releasedTop = view.getTop();
            if (!bottomSheetBehavior.b) {
                int i = bottomSheetBehavior.E;
                if (releasedTop < i) {
                    // This compares the distance to 0, not to E, with the distance to G.
                    if (releasedTop < Math.abs(releasedTop - bottomSheetBehavior.G)) {
                        targetState = 3;
                    } else {
                        targetState = 6;
                    }
                } else if (Math.abs(releasedTop - i) < Math.abs(releasedTop - bottomSheetBehavior.G)) {
                    targetState = 6;
                } else {
                    targetState = 4;
                }
            } else if (Math.abs(releasedTop - bottomSheetBehavior.D) < Math.abs(releasedTop - bottomSheetBehavior.G)) {
                targetState = 3;
            } else {
                targetState = 4;
            }
        }
        // Every branch above assigns targetState before this call.
        bottomSheetBehavior.G(targetState, view, true);
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        BottomSheetBehavior bottomSheetBehavior = this.sheet;
        int state = bottomSheetBehavior.L;
        // Nothing is captured while the state is 1 or while a0 is set.
        if (state == 1) {
            return false;
        }
        if (bottomSheetBehavior.a0) {
            return false;
        }
        // In state 3, for pointer Y, a view in V that can still scroll up keeps the gesture.
        if (state == 3 && bottomSheetBehavior.Y == pointerId) {
            Reference reference = bottomSheetBehavior.V;
            View scrollingView = null;
            if (reference != null) {
                scrollingView = (View) reference.get();
            }
            if (scrollingView != null) {
                if (scrollingView.canScrollVertically(-1)) {
                    return false;
                }
            }
        }
        Reference sheetReference = bottomSheetBehavior.U;
        // Only the view held by U is captured. A cleared or null reference refuses every view.
        return sheetReference != null && sheetReference.get() == view;
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        // Horizontal drags are pinned to the current left edge.
        return child.getLeft();
    }

    @Override
    public final int clampViewPositionVertical(View child, int top) {
        return DragCallback.clamp(top, this.sheet.x(), this.getViewVerticalDragRange());
    }

    @Override
    public final int getViewVerticalDragRange() {
        BottomSheetBehavior bottomSheetBehavior = this.sheet;
        if (bottomSheetBehavior.I) {
            return bottomSheetBehavior.T;
        } else {
            return bottomSheetBehavior.G;
        }
    }
}
