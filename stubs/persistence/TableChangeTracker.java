// Stand-in for the persistence library's invalidation tracker over room_table_modification_log.
package persistence;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sqlite.SqliteDatabaseWrapper;

public class TableChangeTracker {
    public final TrackedDatabase database;
    public final AtomicBoolean pendingRefresh = new AtomicBoolean();
    public final List<Map.Entry<Object, Object>> observers = new ArrayList<>();
    public final SqliteDatabaseWrapper.Statement cleanupStatement;
    public boolean initialized = true;

    public TableChangeTracker(TrackedDatabase database) {
        this.database = database;
        this.cleanupStatement = database.openHelper.getWritableDatabase().compileStatement(
                "UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1");
    }

    /**
     * Only reports the flag, which starts true, whereas Room's tracker also needs the database
     * open.
     */
    public boolean ensureInitialized() {
        return initialized;
    }
}
