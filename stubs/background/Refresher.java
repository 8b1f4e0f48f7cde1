// Stand-in for an ads SDK component that refreshes its state.
package background;

public interface Refresher {
    void refresh();
}
