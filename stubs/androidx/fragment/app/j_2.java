// Stand-in for the fragment library's dialog dismiss listener.
package androidx.fragment.app;

import android.content.DialogInterface;

public interface j_2 {
    void onDismiss(DialogInterface dialog);
}
