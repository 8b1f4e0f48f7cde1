// Stand-in for the material library's bottom sheet behaviour: the fields and steps the sheet code uses.
package com.google.android.material.bottomsheet;

import android.view.View;

import com.google.android.material.shape.MaterialShapeDrawable;

import java.lang.ref.WeakReference;

import drag.DragHelper;
import sheet.SettleTracker;

public class BottomSheetBehavior {
    public boolean fitToContents;
    public int significantVelocityThreshold;
    public int peekHeight;
    public MaterialShapeDrawable materialShapeDrawable;
    public int fitToContentsOffset;
    public int halfExpandedOffset;
    public int collapsedOffset;
    public boolean hideable;
    public boolean skipCollapsed;
    /** Dragging moves the sheet to state 1. */
    public boolean draggable;
    public int state;
    public DragHelper viewDragHelper;
    public int parentHeight;
    public WeakReference<View> viewRef;
    public WeakReference<View> nestedScrollingChildRef;
    public int activePointerId;
    /** While set, no view is captured. */
    public boolean touchingScrollingChild;
    public int expandedOffset;
    public final SettleTracker settleTracker = new SettleTracker(this);

    public void setStateInternal(int state) {
        this.state = state;
    }

    /**
     * Whether a release at this velocity hides the sheet: always when collapsed is skipped, never
     * above the collapsed offset, else when the top, carried on by a tenth of the velocity, ends
     * more than half the peek height below the collapsed offset.
     */
    public boolean shouldHide(View view, float yVelocity) {
        if (skipCollapsed) {
            return true;
        }
        if (view.getTop() < collapsedOffset) {
            return false;
        }
        // Divides by the peekHeight field as it stands, where the library divides by its
        // calculated peek height.
        return Math.abs(view.getTop() + yVelocity * 0.1f - collapsedOffset) / peekHeight > 0.5f;
    }

    /** Settles the view into state: the drag helper slides its top to that state's offset. */
    public void startSettling(int state, View view, boolean animate) {
        int top = state == 3 ? getExpandedOffset() : state == 4 ? collapsedOffset : state == 6 ? halfExpandedOffset : parentHeight;
        // The animate flag is ignored and smoothSlideViewTo always runs, where the library settles
        // a released view with settleCapturedViewAt.
        if (viewDragHelper != null && viewDragHelper.smoothSlideViewTo(view, top)) {
            setStateInternal(2);
            settleTracker.continueSettlingTo(state);
        } else {
            setStateInternal(state);
        }
    }

    /** Reports the sheet's new top. */
    public void dispatchOnSlide(int top) {
    }

    public int getExpandedOffset() {
        return expandedOffset;
    }
}
