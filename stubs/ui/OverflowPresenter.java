// Stand-in for the support library's action menu presenter that opens the overflow menu.
package ui;

public class OverflowPresenter {
    /**
     * Does nothing here, where the library's presenter opens the overflow menu when there is one.
     */
    public void showOverflowMenu() {
    }
}
