/*
 * A DispatchTask pairs a kind number with a target, and run() performs that kind's action on the
 * target. Kinds 19 to 22 call their listener or action, and kind 9 moves a LiveData value from
 * pending to data. Running a task over a new AppSetIdStore removes a stored id whose last use is
 * more than 390 days old.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import androidx.lifecycle.LiveData;

import appset.AppSetIdStore;
import background.BackgroundAction;
import background.Refresher;
import com.google.android.gms.internal.ads.RemoteAdLoadListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import schedule.DeferredAction;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskActionsTest {
    private static final long DAY = 86_400_000L;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void actionsRun() {
        List<Object> calls = new ArrayList<>();
        // Kind 19 calls the listener with code 1; in the next line the listener's RemoteException
        // does not escape run().
        new DispatchTask(19, (RemoteAdLoadListener) calls::add).run();
        new DispatchTask(19, (RemoteAdLoadListener) code -> { throw new RemoteException(); }).run();
        new DispatchTask(20, (DeferredAction) () -> calls.add("deferred")).run();
        new DispatchTask(21, (BackgroundAction) () -> calls.add("background")).run();
        new DispatchTask(22, (Refresher) () -> calls.add("refresh")).run();
        assertEquals(Arrays.asList(1, "deferred", "background", "refresh"), calls);
        LiveData data = new LiveData();
        data.pendingData = "pending";
        // Kind 9 makes the pending value the data and resets pending to NOT_SET.
        new DispatchTask(9, data).run();
        assertEquals(Arrays.asList("pending", LiveData.NOT_SET), Arrays.asList(data.data, data.pendingData));
    }

    /**
     * Stores an id last used that many days ago, then runs a task over a new AppSetIdStore; the
     * returned preferences show what remains.
     */
    private SharedPreferences storeUsedDaysAgo(long days) {
        SharedPreferences store = context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
        store.edit().putString("app_set_id", "id")
                .putLong("app_set_id_last_used_time", System.currentTimeMillis() - days * DAY).commit();
        new DispatchTask(new AppSetIdStore(context)).run();
        return store;
    }

    @Test
    public void appSetIdExpiresAfter390Days() {
        // DAY is 86,400,000 ms. An id unused for 389 days is kept, while at 391 days both the id
        // and its time are removed.
        assertTrue(storeUsedDaysAgo(389).contains("app_set_id"));
        SharedPreferences store = storeUsedDaysAgo(391);
        assertFalse(store.contains("app_set_id"));
        assertFalse(store.contains("app_set_id_last_used_time"));
    }
}
