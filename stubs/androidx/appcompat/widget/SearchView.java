// Stand-in for the support library's search view; only its text field is used.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;

/**
 * Not a view here; the support library's SearchView extends LinearLayoutCompat.
 */
public class SearchView {
    public static class SearchAutoComplete extends AutoCompleteTextView {
        /** Set while the soft keyboard still has to be shown. */
        public boolean hasPendingShowSoftInputRequest;

        public SearchAutoComplete(Context context) {
            super(context);
        }
    }
}
