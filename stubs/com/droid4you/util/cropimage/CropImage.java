// Replacement for the image crop library's crop screen: shows the image with a crop box; Save writes the crop back to image-path.
package com.droid4you.util.cropimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.util.ArrayList;

import app.tasks.DispatchTask;
import crop.CropHighlight;
import crop.FaceDetectionResult;
import crop.ProgressJob;

/**
 * Extras: image-path (read and overwritten), aspectX/aspectY (box ratio), outputX/outputY with
 * scale (size of the saved image). Face detection runs as DispatchTask 13 on a worker thread and
 * places the boxes through DispatchTask 14; dragging moves the focused box.
 */
public class CropImage extends Activity {
    public Bitmap bitmap;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable runFaceDetection = this::detectFaces;
    public CropView imageView;
    /** The focused box. */
    public CropHighlight crop;
    public int aspectX;
    public int aspectY;
    /** A round box (never asked for). */
    public boolean circleCrop;
    /** Several faces are waiting for a pick. */
    public boolean waitingToPick;
    public final ArrayList<ProgressJob> jobListeners = new ArrayList<>();
    private String path;
    private int outputX;
    private int outputY;
    private boolean scale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        path = extras.getString("image-path");
        aspectX = extras.getInt("aspectX");
        aspectY = extras.getInt("aspectY");
        outputX = extras.getInt("outputX");
        outputY = extras.getInt("outputY");
        scale = extras.getBoolean("scale");
        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            finish();
            return;
        }
        imageView = new CropView();
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(view -> save());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        setContentView(root);
        ProgressJob job = new ProgressJob(this, new DispatchTask(13, this), ProgressDialog.show(this, null, "Detecting faces", true, false));
        jobListeners.add(job);
        new Thread(job).start();
    }

    // Worker thread: looks for faces in a copy at most 256 pixels wide (the detector wants an
    // even width and RGB 565) and hands the result to the main thread.
    private void detectFaces() {
        float ratio = Math.min(1.0F, 256.0F / bitmap.getWidth());
        int width = Math.max(2, Math.round(bitmap.getWidth() * ratio) & ~1);
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[3];
        int count = new FaceDetector(width, height, faces.length).findFaces(small, faces);
        handler.post(new DispatchTask(14, new FaceDetectionResult(this, faces, count, bitmap.getWidth() / (float) width, imageView.matrix)));
    }

    private void save() {
        CropHighlight box = crop != null ? crop : imageView.highlightViews.isEmpty() ? null : imageView.highlightViews.get(0);
        if (box == null) {
            return;
        }
        Rect rect = box.getCropRect();
        Bitmap out = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        if (scale && outputX > 0 && outputY > 0) {
            out = Bitmap.createScaledBitmap(out, outputX, outputY, true);
        }
        try (FileOutputStream stream = new FileOutputStream(path)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            setResult(RESULT_OK);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Draws the image fitted to the view and the crop boxes over it. */
    public final class CropView extends View {
        public final ArrayList<CropHighlight> highlightViews = new ArrayList<>();
        public final Matrix matrix = new Matrix();
        private Bitmap bitmap;
        private float lastX;
        private float lastY;

        CropView() {
            super(CropImage.this);
        }

        public void setImageBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            fit();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            fit();
        }

        private void fit() {
            if (bitmap != null) {
                matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, matrix, null);
            }
            for (CropHighlight highlight : highlightViews) {
                highlight.draw(canvas);
            }
        }

        // With several faces (waitingToPick) a touch picks the box under it; otherwise a drag moves the
        // focused box.
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && waitingToPick) {
                for (CropHighlight highlight : highlightViews) {
                    if (highlight.contains(event.getX(), event.getY())) {
                        crop = highlight;
                        crop.focused = true;
                        waitingToPick = false;
                        invalidate();
                        break;
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && crop != null) {
                // Only moves the box; in the library a drag near a box edge resizes it.
                crop.moveBy(event.getX() - lastX, event.getY() - lastY);
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }
}
