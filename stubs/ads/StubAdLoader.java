// Stand-in for the ads SDK's full-screen ad loader: the pending load it works for.
package ads;

public final class StubAdLoader {

    public final StubAdRequest owner;

    public StubAdLoader(StubAdRequest owner) {
        this.owner = owner;
    }
}
