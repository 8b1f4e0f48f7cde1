// Stand-in for the ads SDK's shared utility holder.
package adutil;

public final class AdUtilHolder {

    public static final AdUtilHolder util = new AdUtilHolder();
}
