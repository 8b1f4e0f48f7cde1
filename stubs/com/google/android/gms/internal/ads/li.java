// Stand-in for the ads SDK's start-thread switches: both answer false.
package com.google.android.gms.internal.ads;

public final class li {

    public static final li a = new li();
    public static final li b = new li();

    public Object m() {
        return Boolean.FALSE;
    }
}
