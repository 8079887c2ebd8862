package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps the bitmap the live wallpaper is to show: setBitmap writes it to
 * WallpaperSettings.getWallpaperPath(); a null bitmap leaves the file as it is.
 */
public class WallpaperProcessor {
    private static final WallpaperProcessor INSTANCE = new WallpaperProcessor();

    public static WallpaperProcessor getInstance() {
        return INSTANCE;
    }

    public boolean setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(WallpaperSettings.instance().getWallpaperPath());
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Logger.log("WallpaperProcessor", "setBitmap failed: " + e);
            return false;
        }
    }
}
