// Stand-in for the support library's view drag helper: slides a view to a top, in drag state 2 (settling) until it is there.
package drag;

import android.view.View;
import android.widget.OverScroller;

import app.tasks.DispatchTask;

public class DragHelper {
    public int dragState;
    private View view;
    private OverScroller scroller;

    public void setDragState(int state) {
        // Only stores the state, whereas AndroidX also tells its callback when the state changes.
        this.dragState = state;
    }

    /** Starts sliding view to top; false when it is there already. */
    public boolean smoothSlideViewTo(View view, int top) {
        if (view.getTop() == top) {
            return false;
        }
        this.view = view;
        scroller = new OverScroller(view.getContext());
        // Only the top moves, whereas AndroidX also slides to a given left.
        scroller.startScroll(0, view.getTop(), 0, top - view.getTop());
        setDragState(2);
        return true;
    }

    /** Moves the view one step; once it is there, drag state 0 is posted. True while still settling. */
    public boolean continueSettling() {
        if (dragState == 2) {
            scroller.computeScrollOffset();
            view.offsetTopAndBottom(scroller.getCurrY() - view.getTop());
            if (scroller.isFinished()) {
                view.post(new DispatchTask(5, this));
            }
        }
        return dragState == 2;
    }
}
