// Stand-in for an ads SDK action run later on the main thread.
package schedule;

public interface DeferredAction {
    void execute();
}
