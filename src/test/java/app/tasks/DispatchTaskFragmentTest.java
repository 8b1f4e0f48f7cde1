/*
 * Kind 7 on a DialogFragment calls its dismiss listener, and kind 8 calls f() on the s_2 object;
 * the shared calls list shows that both ran, in order.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.s_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskFragmentTest {
    private final List<Object> calls = new ArrayList<>();

    @Test
    public void dismissAndStateStepsReachTheFragment() {
        DialogFragment dialog = new DialogFragment();
        // The listener records its argument, so "dismissed null" shows that kind 7 passes null.
        dialog.onDismissListener = d -> calls.add("dismissed " + d);
        new DispatchTask(7, dialog).run();
        s_2 state = new s_2() {
            @Override public void f() { calls.add("f"); }
        };
        try {
            new DispatchTask(8, state).run();
        } catch (NullPointerException leftAsCoded) {
            // The step ends in the code's own throw null; only f() is checked here.
        }
        assertEquals(Arrays.asList("dismissed null", "f"), calls);
    }
}
