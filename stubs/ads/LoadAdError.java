// Stand-in for the ads SDK's load error.
package ads;

import adbase.AdError;

public final class LoadAdError extends AdError {

    public LoadAdError(int code) {
        super("No ad to show (error code " + code + ")");
    }
}
