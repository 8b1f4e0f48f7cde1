// Stand-in for the material library's bottom sheet settling tracker.
package sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SettleTracker {
    public final BottomSheetBehavior behavior;
    public boolean settlePosted;
    public int targetState;

    public SettleTracker(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    /** Schedules another settling step toward state. */
    public void continueSettlingTo(int state) {
        this.targetState = state;
        this.settlePosted = true;
    }
}
