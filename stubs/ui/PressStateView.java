// Stand-in for the support library's view that refreshes its drawable state after a delayed press.
package ui;

public class PressStateView {
    public Object pendingState;

    /**
     * Does nothing here, where the library's view pushes its new state to its drawables.
     */
    public void drawableStateChanged() {
    }
}
