// Stand-in for the persistence library's plain SQL query object.
package androidx.activity.result;

public class c_2 {
    public final String sql;

    public c_2(String sql) {
        this.sql = sql;
    }
}
