/*
 * Runs kind 10 over a TableChangeTracker on an in-memory SQLite database that holds Room's
 * modification log. It checks when a refresh reads and clears the invalidated rows: not before the
 * tracker is initialized and not inside an open transaction, but once for each pending flag, with
 * write-ahead logging on or off. On a closed database the run logs under the ROOM tag rather than
 * throwing.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.HashSet;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import persistence.TableChangeTracker;
import persistence.TrackedDatabase;
import sqlite.SqliteDatabaseWrapper;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskRoomTest {
    /**
     * create(null) opens an in-memory database, so each test starts empty.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    private long invalidated() {
        return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM room_table_modification_log WHERE invalidated = 1", null);
    }

    @Test
    public void invalidatedTablesAreReadAndClearedOncePerRefresh() {
        db.execSQL("CREATE TABLE room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("INSERT INTO room_table_modification_log VALUES (1, 1), (2, 0), (3, 1)");
        TableChangeTracker tracker = new TableChangeTracker(new TrackedDatabase(new SqliteDatabaseWrapper(db), true));
        DispatchTask task = new DispatchTask(10, tracker);

        // The first run has no pending refresh, and the second runs before initialization, so the
        // flag stays set for later.
        task.run();
        tracker.pendingRefresh.set(true);
        tracker.initialized = false;
        task.run();
        assertTrue(tracker.pendingRefresh.get());
        tracker.initialized = true;
        // Inside an open transaction the run clears nothing: rows 1 and 3 are still invalidated.
        db.beginTransaction();
        task.run();
        db.endTransaction();
        assertEquals(2, invalidated());

        // With the flag set again outside a transaction, one run clears every invalidated row and
        // consumes the flag.
        tracker.pendingRefresh.set(true);
        task.run();
        assertEquals(0, invalidated());
        assertFalse(tracker.pendingRefresh.get());

        db.execSQL("UPDATE room_table_modification_log SET invalidated = 1");
        // Write-ahead logging off still clears the rows.
        tracker.database.writeAheadLogging = false;
        tracker.pendingRefresh.set(true);
        task.run();
        assertEquals(0, invalidated());

        db.execSQL("UPDATE room_table_modification_log SET invalidated = 1 WHERE table_id != 2");
        // queryInvalidatedTables returns ids 1 and 3 and resets them, so an immediate second call
        // finds none.
        assertEquals(new HashSet<>(Arrays.asList(1, 3)), task.queryInvalidatedTables());
        assertEquals(Collections.emptySet(), task.queryInvalidatedTables());

        db.close();
        tracker.pendingRefresh.set(true);
        // With the database closed, run() logs the message below under ROOM and does not throw.
        task.run();
        assertEquals("Cannot run invalidation tracker. Is the db closed?", ShadowLog.getLogsForTag("ROOM").get(0).msg);
    }
}
