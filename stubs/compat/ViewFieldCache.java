// Stand-in for the support library's view compat helper: its cached reflective field.
package compat;

import java.lang.reflect.Field;

public class ViewFieldCache {
    public static Field cachedField;
}
