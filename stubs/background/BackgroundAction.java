// Stand-in for an ads SDK action run on a background thread.
package background;

public interface BackgroundAction {
    void perform();
}
