package android.app.wallpaper;

/**
 * Test class path only. Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its
 * fields and method signatures, and the android-all 15 jar the tests run on does not have it, so
 * android.app.WallpaperManager cannot be initialised in a test (NoClassDefFoundError). With this
 * empty class the shadow loads; on API 35 nothing calls its description methods.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
