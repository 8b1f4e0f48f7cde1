// Stand-in for the ads SDK's pending ad load: the listener its result goes to.
package ads;

public final class StubAdRequest {

    public final AdFailureListener listener;

    public StubAdRequest(AdFailureListener listener) {
        this.listener = listener;
    }
}
