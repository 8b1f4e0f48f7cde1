// Stand-in for the ads SDK's error.
package adbase;

public class AdError {

    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
