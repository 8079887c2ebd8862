package unnamed;

import android.content.Context;

/**
 * What the pictorial's live wallpaper services draw: the picture file (WallpaperSettings'
 * path, written by WallpaperProcessor), the video file, and the file flag (1 = the file was just
 * chosen by hand, taken once by the service and set back to 0).
 */
public final class WallpaperData {
    private static final WallpaperData INSTANCE = new WallpaperData();
    private static final String KEY_FILE_FLAG = "pictorial_wallpaper_file_flag";
    private static final String KEY_VIDEO_PATH = "pictorial_wallpaper_video_path";

    private WallpaperData() {
    }

    public static WallpaperData getInstance() {
        return INSTANCE;
    }

    /** The picture at path becomes the live wallpaper's file; flag as setWallpaperFileFlag. */
    public void putPath(String path, int flag) {
        if (WallpaperProcessor.getInstance().setBitmap(BitmapUtils.load(path))) {
            setWallpaperFileFlag(flag);
        }
    }

    /** The bitmap becomes the live wallpaper's file. */
    public void putBitmap(android.graphics.Bitmap bitmap) {
        WallpaperProcessor.getInstance().setBitmap(bitmap);
    }

    public String getWallpaperFile() {
        return WallpaperSettings.instance().getWallpaperPath();
    }

    public String getVideoPath() {
        Context context = AppContext.get();
        return context == null ? null : Prefs.getString(context, KEY_VIDEO_PATH, null);
    }

    public int getWallpaperFileFlag() {
        Context context = AppContext.get();
        return context == null ? 0 : Prefs.getInt(context, KEY_FILE_FLAG, 0);
    }

    public void setWallpaperFileFlag(int flag) {
        Context context = AppContext.get();
        if (context != null) {
            Prefs.putInt(context, KEY_FILE_FLAG, flag);
        }
    }
}
