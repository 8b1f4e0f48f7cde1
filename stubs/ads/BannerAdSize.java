// Stand-in for the ads SDK's banner size.
package ads;

public final class BannerAdSize {

    /** The standard 320x50 banner. */
    public static final BannerAdSize standardSize = new BannerAdSize(320, 50);
    /** The empty size given when the screen height is unknown. */
    public static final BannerAdSize fallbackSize = new BannerAdSize(0, 0);

    public final int width;
    public final int height;
    public boolean adaptive;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
