// Stand-in for the ads SDK's client flags: the background-start flag and the flag loader.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class ClientFlags {

    public static final ClientFlags startOffMainThread = new ClientFlags();

    /** Loads the flags for this app; the stand-in's flags are fixed. */
    public static void load(Context context) {
    }
}
