/*
 * Holds the one InterstitialAdManager passed in at construction.
 */
package app.render;

public final class AdManagerHolder {

    public final InterstitialAdManager manager;

    public AdManagerHolder(InterstitialAdManager interstitialAdManager) {
        manager = interstitialAdManager;
    }

}
