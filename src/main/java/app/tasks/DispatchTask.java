/*
 * Runs one of many small deferred actions, chosen by an integer id. For each action it casts the
 * shared target field to the type that id expects. The actions include view and drawable state
 * updates, frame-by-frame list auto-scrolling, LiveData delivery, database invalidation checks,
 * WorkManager delegation, crop-box setup after face detection, ad callbacks, app set ID expiry,
 * bottom-sheet settling, a delayed menu reveal and a particle simulation loop. Some ids chain
 * further work: id 4 reposts itself each frame, id 13 waits on a latch before detecting faces, and
 * id 27 posts a new id 26 task that wraps itself. The private helpers serve ids 10 and 12 within
 * this class.
 */
package app.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.droid4you.util.cropimage.CropImage;
import com.talbevo.supercube_virginmary_free.App;
import com.talbevo.supercube_virginmary_free.AppMenu;
import com.talbevo.supercube_virginmary_free.R;
import com.google.android.gms.internal.ads.RemoteAdLoadListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import app.render.Particle;
import app.render.ParticleEmitter;

import ui.OverflowPresenter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;

import background.Refresher;

import constraints.ConstraintsTracker;

import work.RetryResult;
import work.WorkLogger;

/**
 * Both fields are final, so an instance always repeats the same action on the same object. The
 * cast made in run() must match the object supplied for that id, or the call fails with a
 * ClassCastException when it runs.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(). Ids 0 to 27 have their own cases, and every other value falls
     * through to the particle loop in the default branch.
     */
    public final int taskId;
    /**
     * The object the chosen branch acts on; its required type depends on taskId. Id 19 accepts
     * null here, and id 26 expects another DispatchTask whose own target is an AppMenu.
     */
    public final Object target;

    public DispatchTask(int taskId, Object target){
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Fixes the id at 23, the app set ID expiry branch, so callers that hold a store do not pass
     * the id themselves.
     */
    public DispatchTask(appset.AppSetIdStore store){
        this.taskId = 23;
        this.target = store;
    }

    /**
     * Most cases run one action and break. Id 4 reposts this same instance to keep animating, and
     * the default branch loops until its emitter reports stopped.
     */
    @Override
    public final void run() {
        switch (this.taskId){
            case 0:
                ((AnimatedStateDrawable) this.target).animate(true);
                ((AnimatedStateDrawable) this.target).invalidateSelf();
                break;
            case 1:
                ((ui.PressStateView) this.target).pendingState = null;
                ((ui.PressStateView) this.target).drawableStateChanged();
                break;
            case 2:
                // The keyboard is requested only when a show was pending. Clearing the flag
                // afterwards means a repeat run does nothing until some other code sets it again.
                if (((androidx.appcompat.widget.SearchView.SearchAutoComplete) target).hasPendingShowSoftInputRequest) {
                    ((android.view.inputmethod.InputMethodManager)((androidx.appcompat.widget.SearchView.SearchAutoComplete) target).getContext()
                            .getSystemService("input_method")).showSoftInput(((androidx.appcompat.widget.SearchView.SearchAutoComplete)target), 0);
                    ((androidx.appcompat.widget.SearchView.SearchAutoComplete) target).hasPendingShowSoftInputRequest = false;
                }
                break;
            case 3:
                // Either the menu view or its presenter may be missing; in that case the overflow
                // menu is simply not shown.
                final ActionMenuView actionMenuView = ((Toolbar) target).menuView;
                if (actionMenuView != null) {
                    final OverflowPresenter presenter = actionMenuView.presenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                    }
                }
                break;
            case 4:
                // One auto-scroll frame. It runs only while animating and ends by posting itself
                // for the next animation frame. The loop stops only through the early break below,
                // when the ramp has finished or shouldAnimate() returns false.
                if (((scroll.ListAutoScroller) target).animating) {
                    if (((scroll.ListAutoScroller) target).needsReset) {
                        ((scroll.ListAutoScroller) target).needsReset = false;
                        final scroll.RampScroller resetScroller = ((scroll.ListAutoScroller) target).scroller;
                        final long startTime = resetScroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                        resetScroller.stopTime = -1L;
                        resetScroller.deltaTime = startTime;
                        resetScroller.stopValue = 0.5f;
                    }

                    final scroll.RampScroller scroller = ((scroll.ListAutoScroller) target).scroller;
                    final long stopTime = scroller.stopTime;
                    boolean finished = false;
                    // The ramp counts as finished only after a stop time has been set and its
                    // ramp-down period has also passed. The -1 written by a reset therefore keeps
                    // it running.
                    if (stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > stopTime + scroller.rampDownDuration) {
                        finished = true;
                    }

                    if (finished || !((scroll.ListAutoScroller) target).shouldAnimate()) {
                        ((scroll.ListAutoScroller) target).animating = false;
                        break;
                    }
                    if (((scroll.ListAutoScroller) target).needsCancel) {
                        ((scroll.ListAutoScroller) target).needsCancel = false;
                        long uptimeMillis;
                        // ACTION_CANCEL is sent once to the target
                        // view, and the event is recycled right after being delivered.
                        final MotionEvent event = MotionEvent.obtain(uptimeMillis = SystemClock.uptimeMillis(), uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                        ((scroll.ListAutoScroller) target).targetView.onTouchEvent(event);
                        event.recycle();
                    }
                    final scroll.RampScroller activeScroller = ((scroll.ListAutoScroller) target).scroller;
                    // deltaTime 0 means no start time was ever recorded, so there is no base for
                    // the elapsed interval and the frame is rejected.
                    if (activeScroller.deltaTime == 0L) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                    final float value = activeScroller.valueAt(currentAnimationTimeMillis);
                    final long elapsed = currentAnimationTimeMillis - activeScroller.deltaTime;
                    // Storing the current time makes the next frame measure elapsed from this one
                    // rather than from the start.
                    activeScroller.deltaTime = currentAnimationTimeMillis;
                    // The factor 4v − 4v² peaks at 1 when the ramp value is 0.5 and is 0 at 0 and
                    // 1. For example, value 0.5, 16 ms elapsed and targetVelocityY 2 give 16 × 1 ×
                    // 2 = 32 pixels.
                    final float delta = elapsed * (value * 4.0f + -4.0f * value * value) * activeScroller.targetVelocityY;
                    ((scroll.ListAutoScroller) target).listView.scrollListBy((int) (delta));
                    final View targetView = ((scroll.ListAutoScroller) target).targetView;
                    //IMPORTANT invoke post
                    targetView.postOnAnimation(this);
                    break;
                }
                break;
            case 5:
                ((drag.DragHelper) target).setDragState(0);
                break;
            case 6:
                throw null;
            case 7:
                final DialogInterface.OnDismissListener dismissListener = ((androidx.fragment.app.DialogFragment) target).onDismissListener;
                // The listener is called without a null check and is passed a null dialog, so it
                // must be set before this id runs and must accept that argument.
                dismissListener.onDismiss(null);
                break;
            case 8:
                ((androidx.fragment.app.s_2) target).f();
                throw null;
            case 9:
                final Object pending;
                // The pending value is read and replaced under dataLock, so a write from another
                // thread cannot slip in between the read and the reset. setValue then runs
                // outside the lock.
                synchronized (((LiveData) target).dataLock) {
                    pending = ((LiveData) target).pendingData;
                    ((LiveData) target).pendingData = LiveData.NOT_SET;
                }
                ((LiveData) target).setValue(pending);
                break;
            case 10:
                notifyInvalidatedObservers();
                break;
            case 11:
                try {
                    ((androidx.work.Worker) target).future.set(((androidx.work.Worker) target).doWork());
                }
                catch (Throwable t) {
                    ((androidx.work.Worker) target).future.setException(t);
                }
                break;
            case 12:
                delegateWork();
                break;
            case 13:
                // The latch is handed to the runnable posted to the handler, and this thread
                // blocks until the count reaches zero. Only code holding the latch can release it.
                // If this ran on the handler's own thread, the posted runnable could never run
                // while await blocks.
                final CountDownLatch latch = new CountDownLatch(1);
                final Bitmap mBitmap = ((CropImage) target).bitmap;
                ((CropImage)target).handler.post(new callbacks.TaskRunnable(this, mBitmap,
                        latch, 10));
                try {
                    latch.await();
                }
                catch (InterruptedException ex) {
                    // Interruption is rethrown unchecked, so face detection is skipped when the
                    // wait is cut short.
                    throw new RuntimeException(ex);
                }
                ((CropImage) target).runFaceDetection.run();
                break;

            case 14:
                ((crop.FaceDetectionResult) target).cropImage.waitingToPick = ((crop.FaceDetectionResult) target).faceCount > 1;
                if (((crop.FaceDetectionResult) target).faceCount > 0) {
                    for (int i = 0; i < ((crop.FaceDetectionResult) target).faceCount; ++i) {
                        final FaceDetector.Face face = ((crop.FaceDetectionResult) target).faces[i];
                        final PointF pointF = new PointF();
                        // The half-width of a face box is twice the scaled eye distance, truncated
                        // to whole pixels. For example, eye distance 30 at scale 1.5 gives 45, so
                        // the inset is 90 and the box is 180 pixels square.
                        final int inset = (int)(face.eyesDistance() * ((crop.FaceDetectionResult) target).scale) * 2;
                        face.getMidPoint(pointF);
                        pointF.x *= ((crop.FaceDetectionResult) target).scale;
                        pointF.y *= ((crop.FaceDetectionResult) target).scale;
                        final CropImage cropImage = ((crop.FaceDetectionResult) target).cropImage;
                        final crop.CropHighlight highlight = new crop.CropHighlight(((crop.FaceDetectionResult) target).cropImage.imageView);
                        final int width = cropImage.bitmap.getWidth();
                        final int height = cropImage.bitmap.getHeight();
                        final Rect rect = new Rect(0, 0, width, height);
                        // The box starts at zero size on the scaled face midpoint, truncated to
                        // whole pixels, and then grows outward by inset on every side.
                        final RectF rectF = new RectF((float) (int) pointF.x, (float) (int) pointF.y, (float) (int) pointF.x, (float) (int) pointF.y);
                        rectF.inset((float) -inset, (float) -inset);
                        // Each overflow past an image edge shrinks the box equally on all four
                        // sides, so it stays square and centred on the face. For example, midpoint
                        // x 50 with inset 90 gives left −40; inset(40, 40) then yields left 0 and
                        // right 100.
                        if (rectF.left < rect.left) {
                            rectF.inset(rect.left - rectF.left, rect.left - rectF.left);
                        }
                        if (rectF.top < rect.top) {
                            rectF.inset(rect.top - rectF.top, rect.top - rectF.top);
                        }
                        if (rectF.right > rect.right) {
                            rectF.inset(rectF.right - rect.right, rectF.right - rect.right);
                        }
                        if (rectF.bottom > rect.bottom) {
                            rectF.inset(rectF.bottom - rect.bottom, rectF.bottom - rect.bottom);
                        }
                        // The last argument locks the highlight's aspect ratio only when both
                        // aspect values are nonzero, the same test the no-face branch uses.
                        highlight.setup(((crop.FaceDetectionResult) target).imageMatrix, rect, rectF, cropImage.circleCrop, cropImage.aspectX != 0 && cropImage.aspectY != 0);
                        // highlightViews accumulates across the loop, one entry per face, and is
                        // redrawn after each addition.
                        cropImage.imageView.highlightViews.add(highlight);
                        cropImage.imageView.invalidate();
                    }
                }else {
                    final CropImage cropImage = ((crop.FaceDetectionResult) target).cropImage;
                    final crop.CropHighlight highlight = new crop.CropHighlight(((crop.FaceDetectionResult) target).cropImage.imageView);
                    final int width2 = cropImage.bitmap.getWidth();
                    final int height2 = cropImage.bitmap.getHeight();
                    final Rect rect2 = new Rect(0, 0, width2, height2);
                    final int min = Math.min(width2, height2);
                    // With no faces, the default crop is 4/5 of the shorter side, centred. For a
                    // 1000 × 600 image and aspect 16:9, width is 480 and height is 9 × 480 / 16 =
                    // 270. The box starts at (260, 165).
                    int cropWidth = min * 4 / 5;
                    int cropHeight = cropWidth;
                    // The ratio is applied only when both aspects are nonzero. This also keeps the
                    // divisions below from dividing by zero.
                    if (cropImage.aspectX != 0 && cropImage.aspectY != 0) {
                        if (cropImage.aspectX > cropImage.aspectY) {
                            cropHeight = cropImage.aspectY * cropWidth / cropImage.aspectX;
                        }
                        else {
                            cropWidth = cropImage.aspectX * cropHeight / cropImage.aspectY;
                        }
                    }
                    final int top = (height2 - cropHeight) / 2;
                    final RectF rectF2 = new RectF((float) ((width2 - cropWidth) / 2), (float) top, (float) ((width2 - cropWidth) / 2 + cropWidth), (float) (top + cropHeight));
                    highlight.setup(((crop.FaceDetectionResult) target).imageMatrix, rect2, rectF2, cropImage.circleCrop, cropImage.aspectX != 0 && cropImage.aspectY != 0);
                    cropImage.imageView.highlightViews.add(highlight);
                    cropImage.imageView.invalidate();
                }
                ((crop.FaceDetectionResult) target).cropImage.imageView.invalidate();
                // Only a single highlight becomes the focused crop. With several faces,
                // none is focused and the help toast is shown instead.
                if (((crop.FaceDetectionResult) target).cropImage.imageView.highlightViews.size() == 1) {
                    ((crop.FaceDetectionResult) target).cropImage.crop = ((crop.FaceDetectionResult) target).cropImage.imageView.highlightViews.get(0);
                    ((crop.FaceDetectionResult) target).cropImage.crop.focused = true;
                }
                if (((crop.FaceDetectionResult) target).faceCount > 1) {
                    Toast.makeText(((crop.FaceDetectionResult) target).cropImage, "Multi face crop help", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            case 15:
                ((crop.ProgressJob) target).activity.jobListeners.remove(target);
                if (((crop.ProgressJob) target).dialog.getWindow() != null) {
                    ((crop.ProgressJob) target).dialog.dismiss();
                }
                break;
            case 16:
                // Reports a load failure with code 1 only when the owner has a listener. A
                // RemoteException from that listener is logged, not rethrown.
                if (((ads.StubAdLoader) target).owner.listener != null) {
                    try {
                        ((ads.StubAdLoader) target).owner.listener.notifyFailedToLoad(1);
                    }
                    catch (RemoteException e) {
                        logging.AdLogger.warn("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                break;
            case 17:
                // Same failure report as id 16, but the listener is held directly by the request.
                if (((ads.StubAdRequest) target).listener != null) {
                    try {
                        ((ads.StubAdRequest) target).listener.notifyFailedToLoad(1);
                    }
                    catch (RemoteException e) {
                        logging.AdLogger.warn("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                break;
            case 18:
                // Reports initialization as complete with an empty status list; a failing listener
                // is only logged.
                if (((ads.StubInitializer) target).statusListener != null) {
                    try {
                        ((ads.StubInitializer) target).statusListener.onInitializationComplete(Collections.emptyList());
                    }
                    catch (RemoteException e) {
                        logging.AdLogger.warn("Could not notify onComplete event.", e);
                    }
                }
                break;
            case 19:
                // Here target is itself the listener and may be null, in which case nothing is
                // reported.
                if (target != null) {
                    try {
                        ((RemoteAdLoadListener) target).onAdFailedToLoad(1);
                    }
                    catch (RemoteException e) {
                        logging.AdLogger.error("#007 Could not call remote method.", e);
                    }
                }
                break;
            case 20:
                ((schedule.DeferredAction) target).execute();
                break;
            case 21:
                ((background.BackgroundAction) target).perform();
                break;
            case 22:
                ((Refresher) target).refresh();
                break;
            case 23:
                // Clears the stored app set ID once it has gone unused for 390 days.
                final long lastUsedTime = ((appset.AppSetIdStore)target).context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).getLong("app_set_id_last_used_time", -1L);
                // A stored −1 (no recorded use) leaves expiryTime at −1, so the ID is never
                // cleared until a use time has been saved.
                long expiryTime = -1;
                if (lastUsedTime != -1L) {
                    expiryTime = lastUsedTime + 33696000000L;
                }
                if (expiryTime != -1L && System.currentTimeMillis() > expiryTime) {
                    // The ID and its timestamp are removed in two separate synchronous commits. A
                    // failed first commit is logged, and the second removal is still attempted.
                    if (!((appset.AppSetIdStore)target).context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit().remove("app_set_id").commit()) {
                        final String pt = "AppSet";
                        final String value = String.valueOf(((appset.AppSetIdStore)target).context.getPackageName());
                        Log.e(pt, (value.length() != 0) ? "Failed to clear app set ID generated for App ".concat(value) : new String("Failed to clear app set ID generated for App "));
                    }
                    if (!((appset.AppSetIdStore)target).context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit().remove("app_set_id_last_used_time").commit()) {
                        final String pt2 = "AppSet";
                        final String value2 = String.valueOf(((appset.AppSetIdStore)target).context.getPackageName());
                        Log.e(pt2, (value2.length() != 0) ? "Failed to clear app set ID last used time for App ".concat(value2) : new String("Failed to clear app set ID last used time for App "));
                    }
                }
                break;
            case 24:
                ((sheet.SettleTracker) target).settlePosted = false;

                final drag.DragHelper dragHelper = ((sheet.SettleTracker) target).behavior.viewDragHelper;
                // While the drag helper reports more settling, the sheet keeps heading to
                // targetState and the state is not yet changed.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    ((sheet.SettleTracker) target).continueSettlingTo(((sheet.SettleTracker) target).targetState);
                    break;
                }

                final BottomSheetBehavior behavior = ((sheet.SettleTracker) target).behavior;
                // When settling has ended, the state moves to targetState only if it is still 2;
                // any other state is left as it is.
                if (behavior.state == 2) {
                    behavior.setStateInternal(((sheet.SettleTracker) target).targetState);
                    break;
                }
                break;
            case 25:
                final View clickTarget = ((TextInputLayout) target).endLayout.endIconView;
                // jumpDrawablesToCurrentState skips the pressed-state transition, so the icon
                // shows its final look straight after the programmatic click.
                clickTarget.performClick();
                clickTarget.jumpDrawablesToCurrentState();
                break;
            case 26:
                // The target is the id 27 task that posted this one, so its own target is
                // unwrapped to reach the menu.
                final AppMenu menu = (AppMenu) ((DispatchTask)target).target;
                Log.i("ShapeMenu", "openMenu() called.");
                // A new banner is created on every run, including runs where the menu is already
                // shown.
                menu.bannerAd = App.adHelper.createAdaptiveBanner((FrameLayout) menu.findViewById(R.id.ad_view_container), menu);
                // menuShown makes the reveal happen once. All four buttons start animating
                // together, but their durations of 500, 600, 700 and 900 ms make them finish one
                // after another.
                if (!menu.menuShown) {
                    menu.menuContainer.setVisibility(View.VISIBLE);
                    menu.introBox.setVisibility(View.GONE);
                    final Animation animation = AnimationUtils.loadAnimation(menu, R.anim.menu_in);
                    animation.setDuration(500L);
                    ((Button) menu.findViewById(R.id.but_wall)).setVisibility(View.VISIBLE);
                    ((Button) menu.findViewById(R.id.but_wall)).startAnimation(animation);
                    final Animation animation1 = AnimationUtils.loadAnimation(menu, R.anim.menu_in);
                    animation1.setDuration(600L);
                    ((Button) menu.findViewById(R.id.but_app)).setVisibility(View.VISIBLE);
                    ((Button) menu.findViewById(R.id.but_app)).startAnimation(animation1);
                    final Animation animation2 = AnimationUtils.loadAnimation(menu, R.anim.menu_in);
                    animation2.setDuration(700L);
                    ((Button) menu.findViewById(R.id.but_setting)).setVisibility(View.VISIBLE);
                    ((Button) menu.findViewById(R.id.but_setting)).startAnimation(animation2);
                    final Animation animation3 = AnimationUtils.loadAnimation(menu, R.anim.menu_in);
                    animation3.setDuration(900L);
                    ((Button) menu.findViewById(R.id.but_share)).setVisibility(View.VISIBLE);
                    ((Button) menu.findViewById(R.id.but_share)).startAnimation(animation3);
                    menu.menuShown = true;
                }
                break;

            case 27:
                try {
                    // The sleep blocks the thread running this task for three seconds, so that
                    // thread must not be the UI thread. An interruption is swallowed and only
                    // shortens the wait.
                    Thread.sleep(3000);
                } catch (Exception e){
                }
                ((AppMenu) target).runOnUiThread(new DispatchTask(26, this));
                break;

            default:
                // Every unlisted id runs this loop, which returns only when stopped is set and so
                // occupies its thread until then. While ready is false, each pass only sleeps.
                while (true) {
                    if (((ParticleEmitter)target).stopped) {
                        return;
                    }
                    if (((ParticleEmitter)target).ready) {
                        // The delays and emit limit are drawn again on every pass, so the per-pass
                        // emit limit and waiting times vary between passes.
                        final int emitDelay = ParticleEmitter.randomInt(((ParticleEmitter)target).emitDelayMin, ((ParticleEmitter)target).emitDelayMax);
                        final int emitNum = ParticleEmitter.randomInt(((ParticleEmitter)target).emitNumMin, ((ParticleEmitter)target).emitNumMax);
                        final int rebirthDelay = ParticleEmitter.randomInt(((ParticleEmitter)target).rebirthDelayMin, ((ParticleEmitter)target).rebirthDelayMax);
                        // The first ready pass only records lastStartTime (the else branch below),
                        // so elapsed is never measured from zero.
                        if (((ParticleEmitter)target).lastStartTime != 0L) {
                            final long elapsed = System.currentTimeMillis() - ((ParticleEmitter)target).lastStartTime;
                            // With a 10 ms sleep per pass, particle updates happen once at least
                            // 30 ms have passed since the last update, so roughly every 30 to 40
                            // ms.
                            if (elapsed >= 30L) {
                                int emitted = 0;
                                for (int j = 0; j < ((ParticleEmitter)target).particleCount; ++j) {
                                    int reset = 0;
                                    // birthTime 0 marks a particle that was never emitted, so it
                                    // is treated like an expired one.
                                    if (((ParticleEmitter)target).particles[j].birthTime == 0L || ((ParticleEmitter)target).isExpired(j)) {
                                        // A particle may be re-emitted only when emission is on
                                        // (touchEmit 0, or above 1 while touching). A negative
                                        // emitNum means there is no per-pass limit. The emit and
                                        // rebirth delays must also have passed.
                                        if ((((ParticleEmitter)target).touchEmit > 1 && ((ParticleEmitter)target).touching || ((ParticleEmitter)target).touchEmit == 0)
                                                && (emitNum < 0 || emitted < emitNum)
                                                && System.currentTimeMillis() - ((ParticleEmitter)target).lastEmitTime > emitDelay
                                                && System.currentTimeMillis() - ((ParticleEmitter)target).particles[j].expireTime > rebirthDelay) {
                                            ((ParticleEmitter)target).resetParticle(j);
                                            reset = 1;
                                            ++emitted;
                                        }
                                    }
                                    // A particle reset in this pass is not moved until the next
                                    // pass.
                                    if (reset == 0) {
                                        final Particle particle = ((ParticleEmitter)target).particles[j];
                                        // Position is advanced with the old velocity before
                                        // velocity takes the acceleration. For example, velX 0.1,
                                        // accelX 0.001 and 40 ms give posX +4 and velX +0.04.
                                        particle.posX += particle.velX * elapsed;
                                        particle.posY += particle.velY * elapsed;
                                        particle.posZ += particle.velZ * elapsed;
                                        particle.velX += particle.accelX * elapsed;
                                        particle.velY += particle.accelY * elapsed;
                                        particle.velZ += particle.accelZ * elapsed;
                                        // Without rotateLoop the angles keep growing with no
                                        // bound.
                                        if (!((ParticleEmitter)target).rotateLoop) {
                                            particle.angleX += particle.spinX * elapsed;
                                            particle.angleY += particle.spinY * elapsed;
                                            particle.angleZ += particle.spinZ * elapsed;
                                        }
                                        else {
                                            // spin bounces back between the emitter's angle limits
                                            if (particle.spinX > 0.0f) {
                                                if (particle.angleX < ((ParticleEmitter)target).angleXMax) {
                                                    particle.angleX += particle.spinX * elapsed;
                                                }
                                                else {
                                                    // At a limit the spin is reversed instead of moving,
                                                    // so that pass leaves the angle alone. The angle can
                                                    // overshoot by up to one step: angle 89, limit 90,
                                                    // spin 0.1 and 30 ms give 92.
                                                    particle.spinX *= -1.0f;
                                                }
                                            }
                                            else if (particle.spinX < 0.0f) {
                                                if (particle.angleX > ((ParticleEmitter)target).angleXMin) {
                                                    particle.angleX += particle.spinX * elapsed;
                                                }
                                                else {
                                                    particle.spinX *= -1.0f;
                                                }
                                            }
                                            if (particle.spinY > 0.0f) {
                                                if (particle.angleY < ((ParticleEmitter)target).angleYMax) {
                                                    particle.angleY += particle.spinY * elapsed;
                                                }
                                                else {
                                                    particle.spinY *= -1.0f;
                                                }
                                            }
                                            else if (particle.spinY < 0.0f) {
                                                // The lower bound checked for Y is 0.0, whereas X
                                                // and Z use the emitter's min fields.
                                                if (particle.angleY > 0.0f) {
                                                    particle.angleY += particle.spinY * elapsed;
                                                }
                                                else {
                                                    particle.spinY *= -1.0f;
                                                }
                                            }
                                            if (particle.spinZ > 0.0f) {
                                                if (particle.angleZ < ((ParticleEmitter)target).angleZMax) {
                                                    particle.angleZ += particle.spinZ * elapsed;
                                                }
                                                else {
                                                    particle.spinZ *= -1.0f;
                                                }
                                            }
                                            else if (particle.spinZ < 0.0f) {
                                                if (particle.angleZ > ((ParticleEmitter)target).angleZMin) {
                                                    particle.angleZ += particle.spinZ * elapsed;
                                                }
                                                else {
                                                    particle.spinZ *= -1.0f;
                                                }
                                            }
                                        }
                                        if (((ParticleEmitter)target).textureIds.length > 1 && particle.frameLength > 0) {
                                            // Frame animation needs more than one texture and a
                                            // positive frameLength. The first pass only records
                                            // frameTime, and later passes advance one frame once
                                            // frameLength has elapsed.
                                            if (particle.frameTime == 0L) {
                                                particle.frameTime = System.currentTimeMillis();
                                            }
                                            else if (System.currentTimeMillis() - particle.frameTime >= particle.frameLength) {
                                                ++particle.textureIndex;
                                                // textureIndex wraps to 0 so it stays a valid index
                                                // into textureIds.
                                                if (particle.textureIndex >= ((ParticleEmitter)target).textureIds.length) {
                                                    particle.textureIndex = 0;
                                                }
                                                particle.frameTime = System.currentTimeMillis();
                                            }
                                        }
                                    }
                                }
                                ((ParticleEmitter)target).lastStartTime = System.currentTimeMillis();
                                if (emitted > 0) {
                                    ((ParticleEmitter)target).lastEmitTime = System.currentTimeMillis();
                                }
                            }
                        }
                        else {
                            ((ParticleEmitter)target).lastStartTime = System.currentTimeMillis();
                        }
                    }
                    try {
                        // An interrupted sleep is swallowed, so only the stopped flag ends the
                        // loop.
                        Thread.sleep(10L);
                    }
                    catch (Exception e) { }
                }
        }
    }

    /**
     * Looks for tables flagged as invalidated and, if any are found, walks the observers. The
     * check holds the database's close read lock and returns early when tracking is not
     * initialized, when no refresh is pending, or when a transaction is open on the writable
     * connection. Database errors are logged, leaving the set null so no observer is visited.
     */
    private void notifyInvalidatedObservers() {
        final Lock lock = ((persistence.TableChangeTracker) target).database.closeLock.readLock();
        Set<Integer> set  = null;
        try {
            // The finally block releases this read lock on every path, including each early
            // return.
            lock.lock();
            if (!((persistence.TableChangeTracker) target).ensureInitialized()) {
                return;
            }
            // compareAndSet lets only one caller turn the pending flag from true to false, so
            // concurrent runs cannot both query. The flag stays false after any of the later early
            // returns.
            if (!((persistence.TableChangeTracker) target).pendingRefresh.compareAndSet(true, false)) {
                return;
            }
            if (((sqlite.SqliteDatabaseWrapper)((persistence.TableChangeTracker) target).database.openHelper.getWritableDatabase()).sqliteDatabase.inTransaction()) {
                return;
            }
            // With write-ahead logging, the read and the cleanup update run inside one
            // transaction, so they commit together or not at all.
            if (((persistence.TableChangeTracker) target).database.writeAheadLogging) {
                final sqlite.SqliteDatabaseWrapper db = (sqlite.SqliteDatabaseWrapper)((persistence.TableChangeTracker) target).database.openHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    set = queryInvalidatedTables();
                    db.setTransactionSuccessful();
                }
                finally {
                    db.endTransaction();
                }
            }
            else {
                set = queryInvalidatedTables();
            }
        }
        catch (IllegalStateException | SQLiteException ex) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex);
        }
        finally {
            lock.unlock();
        }
        // An empty or null set means nothing changed or the check failed, and the observers are
        // left alone.
        if (set != null && !set.isEmpty()) {
            synchronized (((persistence.TableChangeTracker) target).observers) {
                final Iterator iterator = ((persistence.TableChangeTracker) target).observers.iterator();
                if (iterator.hasNext()) {
                    ((Map.Entry) iterator.next()).getValue();
                    throw null;
                }
            }
        }
    }

    /**
     * Resolves the worker class named in the input data and checks the constraints for this
     * worker's spec. It then starts the delegate, asks for a retry, or fails the future. Each path
     * settles the future here, except a successful start, which hands completion to a listener on
     * the delegate's future.
     */
    private void delegateWork() {
        ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) target;
        // An empty class name or a null worker from the factory calls setFutureFailed() without
        // delegating.
        String string = constraintTrackingWorker.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
        if (TextUtils.isEmpty(string)) {
            WorkLogger.get().error(ConstraintTrackingWorker.TAG, "No worker to delegate to.");
            constraintTrackingWorker.setFutureFailed();
            return;
        }
        constraintTrackingWorker.delegate = constraintTrackingWorker.getWorkerFactory().createWorkerWithDefaultFallback(constraintTrackingWorker.getApplicationContext(), string, constraintTrackingWorker.workerParameters);
        if (constraintTrackingWorker.delegate == null) {
            WorkLogger.get().debug(ConstraintTrackingWorker.TAG, "No worker to delegate to.");
            constraintTrackingWorker.setFutureFailed();
            return;
        }
        // The spec is looked up by this worker's id; when none exists, the future fails without
        // starting the delegate.
        model.WorkSpecRecord workSpec = runtime.WorkRuntime.getInstance(constraintTrackingWorker.getApplicationContext()).workDatabase.workSpecDao().getWorkSpec(constraintTrackingWorker.getId().toString());
        if (workSpec != null) {
            ConstraintsTracker tracker = new ConstraintsTracker(constraintTrackingWorker.getApplicationContext(), constraintTrackingWorker.getTaskExecutor(), constraintTrackingWorker);
            // The tracker is given only this one spec, so allConstraintsMet reflects this worker
            // alone.
            tracker.replace(Collections.singletonList(workSpec));
            if (!tracker.allConstraintsMet(constraintTrackingWorker.getId().toString())) {
                WorkLogger.get().debug(ConstraintTrackingWorker.TAG, String.format("Constraints not met for delegate %s. Requesting retry.", string));
                RetryResult retry = new RetryResult();
                // Unmet constraints resolve the future with a retry result, and the delegate is
                // never started.
                constraintTrackingWorker.future.set(retry);
                return;
            }
            WorkLogger.get().debug(ConstraintTrackingWorker.TAG, String.format("Constraints met for delegate %s", string));
            try {
                concurrent.ListenableResult future = constraintTrackingWorker.delegate.startWork();
                // The listener runs on the background executor once the delegate's future
                // completes, and this method returns without settling the outer future itself.
                future.addListener(new ui.CallbackRunnable(constraintTrackingWorker, 9, future), constraintTrackingWorker.getBackgroundExecutor());
                return;
            } catch (Throwable th) {
                WorkLogger logger = WorkLogger.get();
                String tag = ConstraintTrackingWorker.TAG;
                logger.debug(tag, String.format("Delegated worker %s threw exception in startWork.", string), th);
                // When startWork throws, areConstraintsUnmet is read under lock to decide between a
                // retry and setFutureFailed().
                synchronized (constraintTrackingWorker.lock) {
                    if (constraintTrackingWorker.areConstraintsUnmet) {
                        WorkLogger.get().debug(tag, "Constraints were unmet, Retrying.");
                        RetryResult retryResult = new RetryResult();
                        constraintTrackingWorker.future.set(retryResult);
                    } else {
                        constraintTrackingWorker.setFutureFailed();
                    }
                }
            }
        } else {
            constraintTrackingWorker.setFutureFailed();
        }
    }

    /**
     * Collects the first column of every row flagged invalidated = 1. Duplicate ids collapse in
     * the set. cleanupStatement runs only when at least one id was found, so an empty result
     * writes nothing.
     */
    public final HashSet<Integer> queryInvalidatedTables() {
        final HashSet<Integer> set = new HashSet<Integer>();
        final Cursor cursor = ((persistence.TableChangeTracker) target).database.query(new androidx.sqlite.db.SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            while (cursor.moveToNext()) {
                set.add(cursor.getInt(0));
            }
        }
        finally {
            // The cursor is closed in finally, so a failure while reading still releases it before
            // the exception propagates.
            cursor.close();
        }
        if (!set.isEmpty()) {
            ((persistence.TableChangeTracker) target).cleanupStatement.executeUpdate();
        }
        return set;
    }
}
