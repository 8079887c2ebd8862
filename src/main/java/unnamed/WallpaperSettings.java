package unnamed;

import com.cyberia.gartelin.App;

import java.io.File;

/**
 * Where the live wallpaper's image is kept: one file in the app's files folder, written by
 * WallpaperProcessor and drawn by LiveWallpaperService.
 */
public class WallpaperSettings {
    private static final WallpaperSettings INSTANCE = new WallpaperSettings();

    public static WallpaperSettings instance() {
        return INSTANCE;
    }

    public String getWallpaperPath() {
        return new File(App.appContext.getFilesDir(), "live_wallpaper.jpg").getAbsolutePath();
    }
}
