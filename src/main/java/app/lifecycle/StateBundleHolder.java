/*
 * Lets one thread wait for a Bundle that another thread supplies once, using a latch of count one.
 * The field is volatile and is written before countDown, so a waiter that sees the latch open also
 * sees the bundle.
 */
package app.lifecycle;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Hands the scene's saved state from the queue's worker thread to the waiting caller.
 */
public final class StateBundleHolder {
    private final CountDownLatch received = new CountDownLatch(1);
    private volatile Bundle bundle;

    /**
     * A second put replaces the bundle; the latch is already open.
     */
    public final void put(Bundle bundle) {
        this.bundle = bundle;
        received.countDown();
    }

    /** Waits up to ms milliseconds for the bundle; null if none came. */
    public final Bundle take(long ms) {
        try {
            // With ms 0 this only checks whether put has already happened.
            return received.await(ms, TimeUnit.MILLISECONDS) ? bundle : null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see it.
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
