// Stand-in for the ads SDK's client flag registry: every flag reads false.
package n2;

public final class q_2 {

    public static final q_2 d = new q_2();

    public final Flags c = new Flags();

    public static final class Flags {

        public Object a(Object flag) {
            return Boolean.FALSE;
        }
    }
}
