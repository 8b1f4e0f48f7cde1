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
    // z the image, p the main-thread handler, D the face detection, x the view, B the focused box,
    // m and n the box ratio, o a round box (never asked for), v several faces waiting for a pick.
    public Bitmap z;
    public final Handler p = new Handler(Looper.getMainLooper());
    public final Runnable D = this::detectFaces;
    public CropView x;
    public CropHighlight B;
    public int m;
    public int n;
    public boolean o;
    public boolean v;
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
        m = extras.getInt("aspectX");
        n = extras.getInt("aspectY");
        outputX = extras.getInt("outputX");
        outputY = extras.getInt("outputY");
        scale = extras.getBoolean("scale");
        z = BitmapFactory.decodeFile(path);
        if (z == null) {
            finish();
            return;
        }
        x = new CropView();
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
        root.addView(x, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        setContentView(root);
        ProgressJob job = new ProgressJob(this, new DispatchTask(13, this), ProgressDialog.show(this, null, "Detecting faces", true, false));
        jobListeners.add(job);
        new Thread(job).start();
    }

    // Worker thread: looks for faces in a copy at most 256 pixels wide (the detector wants an
    // even width and RGB 565) and hands the result to the main thread.
    private void detectFaces() {
        float ratio = Math.min(1.0F, 256.0F / z.getWidth());
        int width = Math.max(2, Math.round(z.getWidth() * ratio) & ~1);
        int height = Math.max(1, Math.round(z.getHeight() * ratio));
        Bitmap small = Bitmap.createScaledBitmap(z, width, height, true).copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[3];
        int count = new FaceDetector(width, height, faces.length).findFaces(small, faces);
        p.post(new DispatchTask(14, new FaceDetectionResult(this, faces, count, z.getWidth() / (float) width, x.matrix)));
    }

    private void save() {
        CropHighlight box = B != null ? B : x.x.isEmpty() ? null : x.x.get(0);
        if (box == null) {
            return;
        }
        Rect crop = box.getCropRect();
        Bitmap out = Bitmap.createBitmap(z, crop.left, crop.top, crop.width(), crop.height());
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
        public final ArrayList<CropHighlight> x = new ArrayList<>();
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
            for (CropHighlight highlight : x) {
                highlight.draw(canvas);
            }
        }

        // With several faces (v) a touch picks the box under it; otherwise a drag moves the
        // focused box.
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && v) {
                for (CropHighlight highlight : x) {
                    if (highlight.contains(event.getX(), event.getY())) {
                        B = highlight;
                        B.focused = true;
                        v = false;
                        invalidate();
                        break;
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && B != null) {
                B.moveBy(event.getX() - lastX, event.getY() - lastY);
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }
}
