// Stand-in for the lifecycle library's live data: lock a, value e, pending value f, "not set" marker k, setValue d.
package androidx.lifecycle;

public class x_2 {
    public static final Object k = new Object();
    public final Object a = new Object();
    public volatile Object e = k;
    public volatile Object f = k;

    public void d(Object value) {
        this.e = value;
    }
}
