package unnamed;

import android.text.TextUtils;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.io.File;

/**
 * Whether a picture can be set as the wallpaper from this phone: 0 when its file is here
 * (DetailPageBean.path), -1 when it is not (not downloaded, or removed since).
 */
public final class WallpaperStatusManager {
    public static final int STATUS_READY = 0;
    public static final int STATUS_MISSING = -1;
    private static final WallpaperStatusManager INSTANCE = new WallpaperStatusManager();

    private WallpaperStatusManager() {
    }

    public static WallpaperStatusManager getInstance() {
        return INSTANCE;
    }

    public int getStatus(DetailPageBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.path) || !new File(bean.path).isFile()) {
            return STATUS_MISSING;
        }
        return STATUS_READY;
    }
}
