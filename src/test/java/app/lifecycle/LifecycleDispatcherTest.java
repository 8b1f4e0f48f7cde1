/*
 * Runs real activity lifecycles under Robolectric against an in-process Binder scene and checks
 * which event codes reach it and in what order. It also checks that every event carries the same
 * activity and that the scene's saved-state reply ends up in the activity's outState. Events reach
 * the test from the queue's worker thread through a blocking queue, one at a time. A second test
 * checks the save path when no scene exists.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import app.wrapper.ActivityWrapper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleDispatcherTest {
    private final LinkedBlockingQueue<long[]> received = new LinkedBlockingQueue<>();
    private final List<Activity> activities = new ArrayList<>();

    /** The scene: records code, timestamp and the wrapped activity; answers save state with a bundle. */
    private final Binder scene = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(RenderTask.DESCRIPTOR);
            // The cast works only because the binder comes back as the same local wrapper object.
            activities.add(((ActivityWrapper) data.readStrongBinder()).activity);
            if (code == 27) {
                data.readBundle();
            }
            received.add(new long[] {code, data.readLong()});
            reply.writeNoException();
            // Only the save call gets a bundle in its reply, after the no-exception marker that
            // readException expects.
            if (code == 31) {
                Bundle state = new Bundle();
                state.putString("scene", "saved");
                reply.writeBundle(state);
            }
            return true;
        }
    };

    private long next() throws InterruptedException {
        // Waits up to five seconds for each event, and checks that the stamp is positive and not
        // in the future.
        long[] event = received.poll(5, TimeUnit.SECONDS);
        assertTrue(event[1] > 0 && event[1] <= System.currentTimeMillis());
        return event[0];
    }

    @Test
    public void activityCallbacksReachTheScene() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        // The dispatcher is registered for the whole application, so it sees every activity's
        // callbacks.
        application.registerActivityLifecycleCallbacks(new LifecycleDispatcher(new EventDispatchQueue(new RenderTask(scene))));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        List<Long> codes = new ArrayList<>();
        // setup() creates, starts and resumes the activity, so three events are expected.
        for (int i = 0; i < 3; i++) {
            codes.add(next());
        }
        controller.pause().stop();
        codes.add(next());
        codes.add(next());
        Bundle outState = new Bundle();
        // Saving state blocks until the scene's reply has been put into outState; destroy then
        // adds one more event.
        controller.saveInstanceState(outState).destroy();
        codes.add(next());
        codes.add(next());
        // The expected order: created 27, start 25, resume 30, pause 29, stop 26, save 31, destroy
        // 28.
        assertEquals(Arrays.asList(27L, 25L, 30L, 29L, 26L, 31L, 28L), codes);
        assertEquals("saved", outState.getString("scene"));
        for (Activity activity : activities) {
            assertSame(controller.get(), activity);
        }
    }

    @Test
    public void saveStateWithNoAnswerLeavesTheBundleEmpty() {
        // With no scene no reply can ever arrive, so the save call must give up and leave outState
        // untouched.
        LifecycleDispatcher dispatcher = new LifecycleDispatcher(new EventDispatchQueue(null));
        Bundle outState = new Bundle();
        dispatcher.onActivitySaveInstanceState(null, outState);
        assertTrue(outState.isEmpty());
    }
}
