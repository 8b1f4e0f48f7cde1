/*
 * A fail-fast null check, used before the queue's scene is cast and called.
 */
package app.util;

import java.util.Objects;

public final class ObjectGuard {
    private ObjectGuard() {
    }

    /** Throws NullPointerException when value is null. */
    public static void ensure(Object value) {
        Objects.requireNonNull(value);
    }
}
