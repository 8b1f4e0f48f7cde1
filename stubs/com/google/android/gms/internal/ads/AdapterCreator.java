// Stand-in for the ads SDK's adapter creator.
package com.google.android.gms.internal.ads;

public final class AdapterCreator {
}
