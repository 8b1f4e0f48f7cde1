// Replacement for the image crop library's main-thread step of face detection: shows the image, then lets the waiting worker go on.
package callbacks;

import android.graphics.Bitmap;

import com.droid4you.util.cropimage.CropImage;

import java.util.concurrent.CountDownLatch;

import app.tasks.DispatchTask;

public final class TaskRunnable implements Runnable {
    public final DispatchTask task;
    public final Bitmap bitmap;
    public final CountDownLatch latch;

    public TaskRunnable(DispatchTask task, Bitmap bitmap, CountDownLatch latch, int taskId) {
        this.task = task;
        this.bitmap = bitmap;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            ((CropImage) task.target).imageView.setImageBitmap(bitmap);
        } finally {
            latch.countDown();
        }
    }
}
