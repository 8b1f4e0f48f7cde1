// Stand-in for the fragment library's dialog fragment: holds its dismiss listener.
package androidx.fragment.app;

import android.content.DialogInterface;

/**
 * Not a fragment here; the library's DialogFragment extends Fragment.
 */
public class DialogFragment {
    public DialogInterface.OnDismissListener onDismissListener;
}
