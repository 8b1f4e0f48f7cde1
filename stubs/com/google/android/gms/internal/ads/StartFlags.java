// Stand-in for the ads SDK's start-thread switches: both answer false.
package com.google.android.gms.internal.ads;

public final class StartFlags {

    public static final StartFlags startOnBackground = new StartFlags();
    public static final StartFlags startOnLightweight = new StartFlags();

    public Object get() {
        return Boolean.FALSE;
    }
}
