// Replacement for the AndroidX core context helper's permission check: hands on to the framework.
package permission;

import android.content.Context;

public final class PermissionUtil {
    public static int checkSelfPermission(Context context, String permission) {
        // Makes no null check on permission, whereas ContextCompat throws for a null name.
        return context.checkSelfPermission(permission);
    }
}
