// Stand-in for the persistence library's plain SQL query object.
package androidx.sqlite.db;

public class SimpleSQLiteQuery {
    public final String sql;

    public SimpleSQLiteQuery(String sql) {
        this.sql = sql;
    }
}
