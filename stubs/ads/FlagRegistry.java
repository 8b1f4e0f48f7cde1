// Stand-in for the ads SDK's client flag registry: every flag reads false.
package ads;

public final class FlagRegistry {

    public static final FlagRegistry INSTANCE = new FlagRegistry();

    public final Flags flags = new Flags();

    public static final class Flags {

        public Object get(Object flag) {
            return Boolean.FALSE;
        }
    }
}
