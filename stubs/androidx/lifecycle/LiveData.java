// Stand-in for the lifecycle library's live data: its lock, value, pending value, "not set" marker and setValue.
package androidx.lifecycle;

public class LiveData {
    public static final Object NOT_SET = new Object();
    public final Object dataLock = new Object();
    public volatile Object data = NOT_SET;
    public volatile Object pendingData = NOT_SET;

    /**
     * Only stores; the library's setValue also asserts the main thread and notifies observers.
     */
    public void setValue(Object value) {
        this.data = value;
    }
}
