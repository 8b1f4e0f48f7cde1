/*
 * Cancels the dialog it belongs to, whatever button was pressed; cancelling also runs that
 * dialog's cancel listener, if it has one.
 */
package ui;

import android.content.DialogInterface;

/**
 * Cancel in a dialog: cancels the dialog.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(int option) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
