// Stand-in for the fragment library's dialog fragment: holds its dismiss listener.
package androidx.fragment.app;

public class k_2 {
    public j_2 u;
}
