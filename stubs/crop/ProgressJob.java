// Replacement for the image crop library's background job: runs a job on a worker thread under a progress dialog, closed by DispatchTask 15.
package crop;

import android.app.Dialog;

import com.droid4you.util.cropimage.CropImage;

import app.tasks.DispatchTask;

public final class ProgressJob implements Runnable {
    public final CropImage activity;
    public final Runnable job;
    public final Dialog dialog;

    public ProgressJob(CropImage activity, Runnable job, Dialog dialog) {
        this.activity = activity;
        this.job = job;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            job.run();
        } finally {
            activity.handler.post(new DispatchTask(15, this));
        }
    }
}
