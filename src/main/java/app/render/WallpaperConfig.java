package app.render;

/**
 * Wallpaper-wide setting read by CubeEngine when it is created.
 */
public final class WallpaperConfig {
    public static int mode;
}
