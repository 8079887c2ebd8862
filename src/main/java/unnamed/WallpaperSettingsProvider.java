package unnamed;

/**
 * The one WallpaperSettings of the process.
 */
public final class WallpaperSettingsProvider {
    private WallpaperSettingsProvider() {
    }

    public static WallpaperSettings get() {
        return WallpaperSettings.instance();
    }
}
