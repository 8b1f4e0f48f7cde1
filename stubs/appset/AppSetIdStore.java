// Stand-in for the ads SDK's app set ID store; its ID lives in the "app_set_id_storage" preferences.
package appset;

import android.content.Context;

public class AppSetIdStore {
    public final Context context;

    public AppSetIdStore(Context context) {
        this.context = context;
    }
}
