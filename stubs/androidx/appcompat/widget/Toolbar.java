// Stand-in for the support library's toolbar: holds its menu view.
package androidx.appcompat.widget;

/**
 * Not a view here; the support library's Toolbar extends ViewGroup.
 */
public class Toolbar {
    public ActionMenuView menuView;
}
