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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import drag.DragHelper;
import h0.d1_2;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Arrays;
import n4.g_2;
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

    private void released(int expected, int top, float xVelocity, float yVelocity) {
        View view = new View(context);
        view.setTop(top);
        callback.onViewReleased(view, xVelocity, yVelocity);
        assertEquals("top " + top + " velocity " + xVelocity + "," + yVelocity, expected, sheet.L);
    }

    @Test
    public void releasePicksTheSettleState() {
        sheet.E = 300;
        sheet.G = 500;
        sheet.T = 1000;
        sheet.d = 500;
        released(6, 400, 0, -100);
        released(3, 200, 0, -100);
        released(4, 450, 0, 100);
        released(6, 320, 0, 100);
        released(3, 100, 0, 0);
        released(6, 280, 500, 100);
        released(6, 350, 0, 0);
        released(4, 480, 0, 0);
        sheet.I = true;
        sheet.e = 100;
        released(5, 600, 0, 100);
        released(4, 520, 0, 100);
        sheet.J = true;
        released(5, 100, 0, 1000);
        released(3, 100, 0, 100);
        released(6, 250, 0, 100);
        sheet.b = true;
        released(3, 250, 0, 100);
        released(3, 400, 0, -100);
        sheet.I = false;
        released(4, 320, 0, 100);
        released(3, 100, 0, 0);
        released(4, 450, 0, 0);
    }

    @Test
    public void releaseSettlesTheSheetAtItsStatesOffset() {
        View view = new View(context);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        sheet.U = new WeakReference<>(view);
        sheet.M = new DragHelper();
        sheet.b = true;
        sheet.G = 500;
        callback.onViewReleased(view, 0, 100);
        assertEquals(2, sheet.L);
        for (int frame = 0; frame < 100 && sheet.L == 2; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(Arrays.asList(4, 500), Arrays.asList(sheet.L, view.getTop()));
    }

    @Test
    public void dragCapturesOnlyTheSheetAndClamps() {
        View view = new View(context);
        view.setLeft(7);
        sheet.U = new WeakReference<>(view);
        assertTrue(callback.tryCaptureView(view, 0));
        assertFalse(callback.tryCaptureView(new View(context), 0));
        sheet.K = true;
        callback.onViewDragStateChanged(1);
        assertFalse(callback.tryCaptureView(view, 0));

        sheet.G = 500;
        sheet.T = 1000;
        assertEquals(7, callback.clampViewPositionHorizontal(view, 40));
        assertEquals(500, callback.clampViewPositionVertical(view, 700));
        assertEquals(0, callback.clampViewPositionVertical(view, -5));
        sheet.I = true;
        assertEquals(700, callback.clampViewPositionVertical(view, 700));
    }

    @Test
    public void savedStateRoundTrip() {
        sheet.L = 4;
        sheet.e = 120;
        sheet.b = true;
        sheet.J = true;
        Parcel parcel = Parcel.obtain();
        new SheetSavedState(AbsSavedState.EMPTY_STATE, sheet).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SheetSavedState state = SheetSavedState.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList(4, 120, true, false, true),
                Arrays.asList(state.state, state.peekHeight, state.fitToContents, state.hideable, state.skipCollapsed));
    }

    @Test
    public void insetsMoveTheViewByTheFirstImeAnimation() {
        View view = new View(context);
        InsetsTranslator translator = new InsetsTranslator(view);
        translator.startTop = 200;
        translator.onApplyInsets(null, Arrays.asList(new d1_2(1, 0.9f), new d1_2(8, 0.25f), new d1_2(8, 0.5f)));
        assertEquals(150f, view.getTranslationY(), 0f);
    }

    private static ValueAnimator at(float value) {
        ValueAnimator animator = ValueAnimator.ofFloat(value, value);
        animator.setCurrentFraction(0f);
        return animator;
    }

    @Test
    public void animatorUpdatesShapeOnChangeAndTextField() {
        ValueAnimatorListener listener = new ValueAnimatorListener(0, sheet);
        listener.onAnimationUpdate(at(0.5f));
        sheet.i = new g_2();
        sheet.i.state.x = 0.5f;
        listener.onAnimationUpdate(at(0.5f));
        assertFalse(sheet.i.dirty);
        listener.onAnimationUpdate(at(0.8f));
        assertTrue(sheet.i.dirty);
        assertEquals(0.8f, sheet.i.state.x, 0f);

        TextInputLayout field = new TextInputLayout();
        new ValueAnimatorListener(1, field).onAnimationUpdate(at(0.3f));
        assertEquals(0.3f, field.collapsingTextHelper.expansionFraction, 0f);
    }
}
