/*
 * Robolectric checks on DispatchTask, which takes an integer case and a target object and, when
 * run, acts on that target according to the case. Each target is built with overridden hooks that
 * append to the shared calls list, so one assertion can check both which hooks ran and in what
 * order. The cases covered are drawable animation (0), press-state refresh (1), soft keyboard (2),
 * toolbar overflow (3), list auto-scroll (4) and end-icon click (25). The auto-scroll case is
 * stepped by hand with real sleeps between steps, so its numbers depend on the elapsed time.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import scroll.ListAutoScroller;
import ui.OverflowPresenter;
import ui.PressStateView;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskUiTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the anonymous overrides below; JUnit makes a new instance per test, so each test
     * starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void viewCasesReachTheirViews() {
        // Case 0 must start the animation before invalidating, giving "animate true" then
        // "invalidate".
        new DispatchTask(0, new AnimatedStateDrawable() {
            @Override public void animate(boolean start) { calls.add("animate " + start); }
            @Override public void invalidateSelf() { calls.add("invalidate"); }
        }).run();
        // The hook records pendingState at the moment it runs, so "refresh null" shows that case 1
        // clears the "pressed" value before calling drawableStateChanged.
        PressStateView press = new PressStateView() {
            @Override public void drawableStateChanged() { calls.add("refresh " + pendingState); }
        };
        press.pendingState = "pressed";
        new DispatchTask(1, press).run();
        Toolbar toolbar = new Toolbar();
        // A toolbar without a menu view, and then one without a presenter, must be skipped
        // quietly; neither run may throw or record anything.
        new DispatchTask(3, toolbar).run();
        toolbar.menuView = new ActionMenuView();
        new DispatchTask(3, toolbar).run();
        toolbar.menuView.presenter = new OverflowPresenter() {
            @Override public void showOverflowMenu() { calls.add("overflow"); }
        };
        new DispatchTask(3, toolbar).run();
        TextInputLayout field = new TextInputLayout();
        field.endLayout.endIconView = new View(context);
        field.endLayout.endIconView.setOnClickListener(v -> calls.add("end icon"));
        // Case 25 clicks the end icon view, which reaches the listener set just above.
        new DispatchTask(25, field).run();
        // Exactly five entries: the two toolbar runs made before the presenter existed added
        // nothing.
        assertEquals(Arrays.asList("animate true", "invalidate", "refresh null", "overflow", "end icon"), calls);
    }

    @Test
    public void searchFieldShowsTheKeyboardOnce() {
        SearchView.SearchAutoComplete search = new SearchView.SearchAutoComplete(context);
        InputMethodManager input = context.getSystemService(InputMethodManager.class);
        search.hasPendingShowSoftInputRequest = true;
        // With a pending request, case 2 shows the keyboard and clears the flag.
        new DispatchTask(2, search).run();
        assertTrue(shadowOf(input).isSoftInputVisible());
        assertFalse(search.hasPendingShowSoftInputRequest);
        // Hiding first makes the second run observable: the keyboard stays hidden because the flag
        // is now false.
        input.hideSoftInputFromWindow(null, 0);
        new DispatchTask(2, search).run();
        assertFalse(shadowOf(input).isSoftInputVisible());
    }

    @Test
    public void listAutoScrollRampsAndStops() {
        List<Integer> scrolled = new ArrayList<>();
        ListAutoScroller scroller = new ListAutoScroller(new ListView(context) {
            @Override public void scrollListBy(int y) { scrolled.add(y); }
            @Override public void postOnAnimation(Runnable action) { calls.add("posted"); }
        });
        scroller.scroller.rampUpDuration = 100;
        scroller.scroller.rampDownDuration = 100;
        scroller.scroller.targetVelocityY = 2;
        scroller.animating = true;
        DispatchTask step = new DispatchTask(4, scroller);
        // With no adapter the list has nothing to scroll, so the step ends the animation instead
        // of scrolling.
        step.run();
        assertFalse(scroller.animating);
        scroller.listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Collections.nCopies(50, "row")));
        scroller.listView.layout(0, 0, 100, 100);
        scroller.animating = true;
        // With rows and a layout but no reset requested, the step fails with a RuntimeException.
        assertThrows(RuntimeException.class, step::run);

        scroller.needsReset = true;
        // The reset step measures from now, so it scrolls 0 and then posts itself again.
        step.run();
        SystemClock.sleep(50);
        step.run();
        // 50 ms at v = 0.25: 50 x 4 x 0.25 x 0.75 x 2 = 75
        assertEquals(Arrays.asList(0, 75), scrolled);
        // One postOnAnimation per step that kept the animation going.
        assertEquals(2, calls.size());

        // Stopping now and then waiting past the 100 ms ramp-down makes the next step end the
        // animation without scrolling again, so scrolled keeps its two entries.
        scroller.scroller.stopTime = SystemClock.uptimeMillis();
        SystemClock.sleep(101);
        step.run();
        assertFalse(scroller.animating);
        assertEquals(2, scrolled.size());
    }
}
