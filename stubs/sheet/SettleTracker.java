// Stand-in for the material library's bottom sheet settling tracker: posts the settling steps (DispatchTask 24) on the sheet's view.
package sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.tasks.DispatchTask;

public class SettleTracker {
    public final BottomSheetBehavior behavior;
    public boolean settlePosted;
    public int targetState;

    public SettleTracker(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    /** Schedules another settling step toward state on the next animation frame. */
    public void continueSettlingTo(int state) {
        View view = behavior.viewRef == null ? null : behavior.viewRef.get();
        if (view == null) {
            return;
        }
        this.targetState = state;
        if (!settlePosted) {
            view.postOnAnimation(new DispatchTask(24, this));
            settlePosted = true;
        }
    }
}
