// Stand-in for the background-work library's runtime singleton and its work spec store.
package runtime;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import model.WorkSpecRecord;

public class WorkRuntime {
    private static WorkRuntime instance;
    public final WorkDatabase workDatabase = new WorkDatabase();

    public static synchronized WorkRuntime getInstance(Context context) {
        if (instance == null) {
            instance = new WorkRuntime();
        }
        return instance;
    }

    public static class WorkDatabase {
        private final WorkSpecDao workSpecDao = new WorkSpecDao();

        public WorkSpecDao workSpecDao() {
            return workSpecDao;
        }
    }

    public static class WorkSpecDao {
        public final Map<String, WorkSpecRecord> specs = new HashMap<>();

        /**
         * Reads an in-memory map, where the library's DAO queries its database.
         */
        public WorkSpecRecord getWorkSpec(String id) {
            return specs.get(id);
        }
    }
}
