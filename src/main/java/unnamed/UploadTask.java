package unnamed;

import android.content.Context;

/**
 * The release a wallpaper item belongs to while it is uploaded (WallpaperItemInfo.mBelongedTask,
 * a ReleaseWallpaperTask); the wallpaper list starts a failed one again.
 */
public interface UploadTask {
    void beginRelease(Context context);

    /** Stops the task where it can be stopped; a wallpaper release is not. */
    default void stop() {
    }
}
