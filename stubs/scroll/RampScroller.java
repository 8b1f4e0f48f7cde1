// Stand-in for the support library's auto-scroll ramp: the value that shapes the scroll speed over time.
package scroll;

public class RampScroller {
    public long startTime;
    public long stopTime;
    public long deltaTime;
    public float stopValue;
    public int rampUpDuration;
    public int rampDownDuration;
    public float targetVelocityY;

    /**
     * Rises from 0 to 0.5 over rampUpDuration after startTime; once stopTime is set (above 0) it
     * rises from stopValue to 1 over rampDownDuration. The caller's speed factor 4v(1 - v) thus
     * ramps up from 0 to 1 and, after stopTime, back down to 0.
     */
    public float valueAt(long time) {
        if (stopTime > 0L && time >= stopTime) {
            return stopValue + (1f - stopValue) * fraction(time - stopTime, rampDownDuration);
        }
        return 0.5f * fraction(time - startTime, rampUpDuration);
    }

    private static float fraction(long elapsed, int duration) {
        if (elapsed <= 0L) {
            return 0f;
        }
        return elapsed >= duration ? 1f : elapsed / (float) duration;
    }
}
