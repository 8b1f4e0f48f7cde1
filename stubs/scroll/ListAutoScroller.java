// Stand-in for the support library's list auto-scroll helper: its state as the scroll step reads it.
package scroll;

import android.view.View;
import android.widget.ListView;

public class ListAutoScroller {
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public final RampScroller scroller = new RampScroller();
    public final View targetView;
    public final ListView listView;

    public ListAutoScroller(ListView listView) {
        this.targetView = listView;
        this.listView = listView;
    }

    /** Whether the list can scroll further in the direction of travel. */
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.targetVelocityY);
        return direction != 0 && listView.canScrollList(direction);
    }
}
