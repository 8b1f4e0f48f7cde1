// Stand-in for the persistence library's database object over one SQLite database.
package persistence;

import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import sqlite.SqliteDatabaseWrapper;

public class TrackedDatabase {
    public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();
    public final OpenHelper openHelper;
    public boolean writeAheadLogging;

    public TrackedDatabase(SqliteDatabaseWrapper database, boolean writeAheadLogging) {
        this.openHelper = new OpenHelper(database);
        this.writeAheadLogging = writeAheadLogging;
    }

    /**
     * Runs the bare SQL without bind arguments or the library's off-main-thread check.
     */
    public Cursor query(SimpleSQLiteQuery query) {
        return openHelper.getWritableDatabase().sqliteDatabase.rawQuery(query.sql, null);
    }

    public static class OpenHelper {
        private final SqliteDatabaseWrapper database;

        OpenHelper(SqliteDatabaseWrapper database) {
            this.database = database;
        }

        public SqliteDatabaseWrapper getWritableDatabase() {
            return database;
        }
    }
}
