package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.Reference;

import drag.DragCallback;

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
        // While draggable is set, the start of a drag moves the sheet to state 1.
        if (i == 1) {
            BottomSheetBehavior bottomSheetBehavior = this.sheet;
            if (bottomSheetBehavior.draggable) {
                bottomSheetBehavior.setStateInternal(1);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        this.sheet.dispatchOnSlide(top);
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        int top;
        int targetState;
        BottomSheetBehavior bottomSheetBehavior = this.sheet;
        // Upward release: state 3 with fitToContents, otherwise state 6 below halfExpandedOffset,
        // else state 3.
        if (yVelocity < 0.0f) {
            if (bottomSheetBehavior.fitToContents) {
                targetState = 3;
            } else {
                int currentTop = view.getTop();
                if (currentTop > bottomSheetBehavior.halfExpandedOffset) {
                    targetState = 6;
                } else {
                    targetState = 3;
                }
            }
        } else if (bottomSheetBehavior.hideable && bottomSheetBehavior.shouldHide(view, yVelocity)) {
            // A mostly vertical release above significantVelocityThreshold picks state 5. A top
            // below the midpoint of getExpandedOffset() and parentHeight also gives 5. With 0 and
            // 1000, a top of 600 gives 5.
            if (!(Math.abs(xVelocity) < Math.abs(yVelocity)) || !(yVelocity > bottomSheetBehavior.significantVelocityThreshold)) {
                if (view.getTop() > (bottomSheetBehavior.getExpandedOffset() + bottomSheetBehavior.parentHeight) / 2) {
                    targetState = 5;
                } else if (bottomSheetBehavior.fitToContents || Math.abs(view.getTop() - bottomSheetBehavior.getExpandedOffset()) < Math.abs(view.getTop() - bottomSheetBehavior.halfExpandedOffset)) {
                    targetState = 3;
                } else {
                    targetState = 6;
                }
            } else {
                targetState = 5;
            }
        } else if (yVelocity != 0.0f && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
            // Slower downward release: state 4, unless fitToContents is clear and the top is nearer
            // halfExpandedOffset than collapsedOffset, which gives 6.
            if (bottomSheetBehavior.fitToContents || Math.abs((top = view.getTop()) - bottomSheetBehavior.halfExpandedOffset) >= Math.abs(top - bottomSheetBehavior.collapsedOffset)) {
                targetState = 4;
            } else {
                targetState = 6;
            }
        } else {
            // With no vertical velocity, or a mostly horizontal release, the top's position alone
            // picks the nearest resting state.
            int releasedTop = view.getTop();
            if (!bottomSheetBehavior.fitToContents) {
                int i = bottomSheetBehavior.halfExpandedOffset;
                if (releasedTop < i) {
                    // This compares the distance to 0, not to halfExpandedOffset, with the distance to
                    // collapsedOffset.
                    if (releasedTop < Math.abs(releasedTop - bottomSheetBehavior.collapsedOffset)) {
                        targetState = 3;
                    } else {
                        targetState = 6;
                    }
                } else if (Math.abs(releasedTop - i) < Math.abs(releasedTop - bottomSheetBehavior.collapsedOffset)) {
                    targetState = 6;
                } else {
                    targetState = 4;
                }
            } else if (Math.abs(releasedTop - bottomSheetBehavior.fitToContentsOffset) < Math.abs(releasedTop - bottomSheetBehavior.collapsedOffset)) {
                targetState = 3;
            } else {
                targetState = 4;
            }
        }
        // Every branch above assigns targetState before this call.
        bottomSheetBehavior.startSettling(targetState, view, true);
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        BottomSheetBehavior bottomSheetBehavior = this.sheet;
        int state = bottomSheetBehavior.state;
        // Nothing is captured while the state is 1 or while touchingScrollingChild is set.
        if (state == 1) {
            return false;
        }
        if (bottomSheetBehavior.touchingScrollingChild) {
            return false;
        }
        // In state 3, for the active pointer, a nested scrolling child that can still scroll up
        // keeps the gesture.
        if (state == 3 && bottomSheetBehavior.activePointerId == pointerId) {
            Reference reference = bottomSheetBehavior.nestedScrollingChildRef;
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
        Reference sheetReference = bottomSheetBehavior.viewRef;
        // Only the view held by viewRef is captured. A cleared or null reference refuses every view.
        return sheetReference != null && sheetReference.get() == view;
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        // Horizontal drags are pinned to the current left edge.
        return child.getLeft();
    }

    @Override
    public final int clampViewPositionVertical(View child, int top) {
        return DragCallback.clamp(top, this.sheet.getExpandedOffset(), this.getViewVerticalDragRange());
    }

    @Override
    public final int getViewVerticalDragRange() {
        BottomSheetBehavior bottomSheetBehavior = this.sheet;
        if (bottomSheetBehavior.hideable) {
            return bottomSheetBehavior.parentHeight;
        } else {
            return bottomSheetBehavior.collapsedOffset;
        }
    }
}
