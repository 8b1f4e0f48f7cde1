// Stand-in for the material library's bottom sheet behaviour: the fields and steps the sheet code uses.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.lang.ref.WeakReference;

import drag.DragHelper;
import n4.g_2;
import sheet.SettleTracker;

public class BottomSheetBehavior {
    /** fitToContents */
    public boolean b;
    /** significant velocity */
    public int d;
    /** peek height */
    public int e;
    /** shape drawable */
    public g_2 i;
    /** fit-to-contents offset */
    public int D;
    /** half-expanded offset */
    public int E;
    /** collapsed offset */
    public int G;
    /** hideable */
    public boolean I;
    /** skip collapsed */
    public boolean J;
    /** dragging moves the sheet to state 1 */
    public boolean K;
    /** state */
    public int L;
    public DragHelper M;
    /** parent height */
    public int T;
    public WeakReference<View> U;
    public WeakReference<View> V;
    /** active pointer id */
    public int Y;
    /** while set, no view is captured */
    public boolean a0;
    public int expandedOffset;
    public final SettleTracker settleTracker = new SettleTracker(this);

    /** Sets the state. */
    public void E(int state) {
        this.L = state;
    }

    /**
     * Whether a release at this velocity hides the sheet: always when collapsed is skipped, never
     * above the collapsed offset, else when the top, carried on by a tenth of the velocity, ends
     * more than half the peek height below the collapsed offset.
     */
    public boolean F(View view, float yVelocity) {
        if (J) {
            return true;
        }
        if (view.getTop() < G) {
            return false;
        }
        return Math.abs(view.getTop() + yVelocity * 0.1f - G) / e > 0.5f;
    }

    /** Settles the view into state: the drag helper slides its top to that state's offset. */
    public void G(int state, View view, boolean animate) {
        int top = state == 3 ? x() : state == 4 ? G : state == 6 ? E : T;
        if (M != null && M.smoothSlideViewTo(view, top)) {
            E(2);
            settleTracker.continueSettlingTo(state);
        } else {
            E(state);
        }
    }

    /** Reports the sheet's new top. */
    public void u(int top) {
    }

    public int x() {
        return expandedOffset;
    }
}
