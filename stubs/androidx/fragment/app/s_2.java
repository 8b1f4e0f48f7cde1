// Stand-in for the fragment library's fragment state manager, with the step case 8 calls.
package androidx.fragment.app;

public class s_2 {
    public void f() {
    }
}
