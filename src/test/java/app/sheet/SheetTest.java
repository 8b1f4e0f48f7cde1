/*
 * Tests a bottom sheet drag callback and its helpers by setting the sheet's fields directly, then
 * calling one method and reading the state or the view. State numbers are BottomSheetBehavior's: 1
 * dragging, 2 settling, 3 expanded, 4 collapsed, 5 hidden, 6 half expanded. The tests cover the
 * state a release settles to, settling on the main looper, which views can be captured and how
 * positions are clamped, and a saved-state parcel round trip. They also cover the insets
 * translator and the animator listener for the shape and for a text field.
 */
package app.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.view.AbsSavedState;
import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.textfield.TextInputLayout;

import drag.DragHelper;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SheetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final BottomSheetBehavior sheet = new BottomSheetBehavior();
    private final SheetDragCallback callback = new SheetDragCallback(sheet);

    /**
     * Sets a new view's top, releases it with the given velocities and checks the state; the
     * message shows the inputs so a failing case can be found.
     */
    private void released(int expected, int top, float xVelocity, float yVelocity) {
        View view = new View(context);
        view.setTop(top);
        callback.onViewReleased(view, xVelocity, yVelocity);
        assertEquals("top " + top + " velocity " + xVelocity + "," + yVelocity, expected, sheet.state);
    }

    @Test
    public void releasePicksTheSettleState() {
        sheet.halfExpandedOffset = 300;
        sheet.collapsedOffset = 500;
        sheet.parentHeight = 1000;
        sheet.significantVelocityThreshold = 500;
        // The settle points are 0 (expanded), 300 (half) and 500 (collapsed), with a threshold of
        // 500. For example, a top of 400 moving up at 100 settles half expanded, and 200 moving up
        // settles expanded.
        released(6, 400, 0, -100);
        released(3, 200, 0, -100);
        released(4, 450, 0, 100);
        released(6, 320, 0, 100);
        released(3, 100, 0, 0);
        // A horizontal velocity of 500 alongside a slow downward one still settles half expanded
        // from 280.
        released(6, 280, 500, 100);
        released(6, 350, 0, 0);
        released(4, 480, 0, 0);
        sheet.hideable = true;
        sheet.peekHeight = 100;
        // Once hideable with a peek of 100, a top of 600 moving down hides the sheet, while 520
        // collapses it.
        released(5, 600, 0, 100);
        released(4, 520, 0, 100);
        sheet.skipCollapsed = true;
        // With skipCollapsed on, a fling down at 1000, above the threshold, hides the sheet even
        // from 100; slower releases settle expanded or half expanded.
        released(5, 100, 0, 1000);
        released(3, 100, 0, 100);
        released(6, 250, 0, 100);
        sheet.fitToContents = true;
        // With fitToContents on, the half expanded state no longer appears: 250 and 400 both
        // settle expanded.
        released(3, 250, 0, 100);
        released(3, 400, 0, -100);
        sheet.hideable = false;
        released(4, 320, 0, 100);
        released(3, 100, 0, 0);
        released(4, 450, 0, 0);
    }

    @Test
    public void releaseSettlesTheSheetAtItsStatesOffset() {
        View view = new View(context);
        // Setting the view as an activity's content attaches it to a window while it settles.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        sheet.viewRef = new WeakReference<>(view);
        sheet.viewDragHelper = new DragHelper();
        sheet.fitToContents = true;
        sheet.collapsedOffset = 500;
        // Release first reports settling (2); each idleFor step advances the main looper 16 ms,
        // for up to 100 frames, until the state changes.
        callback.onViewReleased(view, 0, 100);
        assertEquals(2, sheet.state);
        for (int frame = 0; frame < 100 && sheet.state == 2; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(Arrays.asList(4, 500), Arrays.asList(sheet.state, view.getTop()));
    }

    @Test
    public void dragCapturesOnlyTheSheetAndClamps() {
        View view = new View(context);
        view.setLeft(7);
        sheet.viewRef = new WeakReference<>(view);
        // Only the view held in viewRef is captured; after the drag state changes to 1, the same
        // view is refused.
        assertTrue(callback.tryCaptureView(view, 0));
        assertFalse(callback.tryCaptureView(new View(context), 0));
        sheet.draggable = true;
        callback.onViewDragStateChanged(1);
        assertFalse(callback.tryCaptureView(view, 0));

        sheet.collapsedOffset = 500;
        sheet.parentHeight = 1000;
        // Horizontal clamping always keeps the view's own left, 7, whatever position is asked for.
        assertEquals(7, callback.clampViewPositionHorizontal(view, 40));
        // Without hideable, the top is held between 0 and collapsedOffset 500; with it, 700
        // passes, since it is still within parentHeight 1000.
        assertEquals(500, callback.clampViewPositionVertical(view, 700));
        assertEquals(0, callback.clampViewPositionVertical(view, -5));
        sheet.hideable = true;
        assertEquals(700, callback.clampViewPositionVertical(view, 700));
    }

    @Test
    public void savedStateRoundTrip() {
        sheet.state = 4;
        sheet.peekHeight = 120;
        sheet.fitToContents = true;
        sheet.skipCollapsed = true;
        Parcel parcel = Parcel.obtain();
        new SheetSavedState(AbsSavedState.EMPTY_STATE, sheet).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SheetSavedState state = SheetSavedState.CREATOR.createFromParcel(parcel);
        // hideable was never set, so it comes back false, while the other three flags and
        // peekHeight survive.
        assertEquals(Arrays.asList(4, 120, true, false, true),
                Arrays.asList(state.state, state.peekHeight, state.fitToContents, state.hideable, state.skipCollapsed));
    }

    @Test
    public void insetsMoveTheViewByTheFirstImeAnimation() {
        View view = new View(context);
        InsetsTranslator translator = new InsetsTranslator(view);
        translator.startTop = 200;
        // The 150 matches the first type 8 animation's fraction of 0.25 applied to the start top:
        // 200 × (1 − 0.25). The later 0.5 would give 100, and the type 1 entry is passed over.
        translator.onApplyInsets(null, Arrays.asList(new WindowInsetsAnimationCompat(1, 0.9f), new WindowInsetsAnimationCompat(8, 0.25f), new WindowInsetsAnimationCompat(8, 0.5f)));
        assertEquals(150f, view.getTranslationY(), 0f);
    }

    /**
     * From and to are the same value, so the animated value is that value without the animator
     * ever running.
     */
    private static ValueAnimator at(float value) {
        ValueAnimator animator = ValueAnimator.ofFloat(value, value);
        animator.setCurrentFraction(0f);
        return animator;
    }

    @Test
    public void animatorUpdatesShapeOnChangeAndTextField() {
        // Kind 0 updates the sheet's shape; the first update, made before any shape drawable
        // exists, must not throw.
        ValueAnimatorListener listener = new ValueAnimatorListener(0, sheet);
        listener.onAnimationUpdate(at(0.5f));
        sheet.materialShapeDrawable = new MaterialShapeDrawable();
        sheet.materialShapeDrawable.state.interpolation = 0.5f;
        // An update to the interpolation the shape already has leaves it clean; a new value of 0.8
        // is stored and marks it dirty.
        listener.onAnimationUpdate(at(0.5f));
        assertFalse(sheet.materialShapeDrawable.dirty);
        listener.onAnimationUpdate(at(0.8f));
        assertTrue(sheet.materialShapeDrawable.dirty);
        assertEquals(0.8f, sheet.materialShapeDrawable.state.interpolation, 0f);

        TextInputLayout field = new TextInputLayout();
        // Kind 1 passes the animated value to the text field's expansion fraction.
        new ValueAnimatorListener(1, field).onAnimationUpdate(at(0.3f));
        assertEquals(0.3f, field.collapsingTextHelper.expansionFraction, 0f);
    }
}
