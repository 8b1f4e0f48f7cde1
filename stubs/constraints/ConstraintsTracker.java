// Stand-in for the background-work library's constraints tracker over the tracked work specs.
package constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import model.WorkSpecRecord;

public class ConstraintsTracker {
    private final List<WorkSpecRecord> specs = new ArrayList<>();

    /**
     * All arguments are ignored, so no callback hears of changes, unlike WorkManager's tracker.
     */
    public ConstraintsTracker(Context context, Executor taskExecutor, Object callback) {
    }

    public void replace(List<WorkSpecRecord> specs) {
        this.specs.clear();
        this.specs.addAll(specs);
    }

    public boolean allConstraintsMet(String id) {
        for (WorkSpecRecord spec : specs) {
            if (spec.id.equals(id) && !spec.constraintsMet) {
                return false;
            }
        }
        return true;
    }
}
