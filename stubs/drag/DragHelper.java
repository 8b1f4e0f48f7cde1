// Stand-in for the support library's view drag helper: its drag state (2 = settling).
package drag;

public class DragHelper {
    public int dragState;

    public void setDragState(int state) {
        this.dragState = state;
    }

    /** True while the helper is still settling a view. */
    public boolean continueSettling() {
        return dragState == 2;
    }
}
