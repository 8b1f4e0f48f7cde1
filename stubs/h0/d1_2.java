// Stand-in for the support library's window insets animation: a.b() is its fraction, a.c() its type mask.
package h0;

public class d1_2 {
    public final Impl a;

    public d1_2(int typeMask, float fraction) {
        this.a = new Impl(typeMask, fraction);
    }

    public static class Impl {
        private final int typeMask;
        private final float fraction;

        Impl(int typeMask, float fraction) {
            this.typeMask = typeMask;
            this.fraction = fraction;
        }

        public float b() {
            return fraction;
        }

        public int c() {
            return typeMask;
        }
    }
}
