// Stand-in for the ads SDK's client flags: the background-start flag and the flag loader.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class ih {

    public static final ih ha = new ih();

    /** Loads the flags for this app; the stand-in's flags are fixed. */
    public static void a(Context context) {
    }
}
