// Stand-in for the ads SDK's wrapper that carries full-screen callbacks to the remote ad.
package adclient;

import callback.FullScreenAdCallback;

public final class FullScreenCallbackWrapper {

    public FullScreenCallbackWrapper(FullScreenAdCallback callback) {
    }
}
