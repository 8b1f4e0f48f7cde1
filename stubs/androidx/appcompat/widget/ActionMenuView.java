// Stand-in for the support library's action menu view: holds its overflow presenter.
package androidx.appcompat.widget;

import ui.OverflowPresenter;

/**
 * Not a view here, unlike the support library's ActionMenuView, which extends LinearLayoutCompat.
 */
public class ActionMenuView {
    public OverflowPresenter presenter;
}
