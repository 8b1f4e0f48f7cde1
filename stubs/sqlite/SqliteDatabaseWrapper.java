// Stand-in for the persistence library's wrapper around a framework SQLiteDatabase.
package sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class SqliteDatabaseWrapper {
    public final SQLiteDatabase sqliteDatabase;

    public SqliteDatabaseWrapper(SQLiteDatabase sqliteDatabase) {
        this.sqliteDatabase = sqliteDatabase;
    }

    public void beginTransaction() {
        sqliteDatabase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        sqliteDatabase.setTransactionSuccessful();
    }

    public void endTransaction() {
        sqliteDatabase.endTransaction();
    }

    public Statement compileStatement(String sql) {
        return new Statement(sqliteDatabase.compileStatement(sql));
    }

    public static class Statement {
        private final SQLiteStatement statement;

        Statement(SQLiteStatement statement) {
            this.statement = statement;
        }

        public int executeUpdate() {
            return statement.executeUpdateDelete();
        }
    }
}
