package com.cyberia.gartelin.wallpaper.event;

import com.cyberia.gartelin.wallpaper.wallshow.WallPaperListModel;

/**
 * 删除壁纸
 */
public class EventDeleteWallpaper {

    /**
     * The same item reference passed to the constructor; no copy is made.
     */
    public WallPaperListModel.WallpaperItemInfo mWallpaperItemInfo;

    /**
     * Accepts null; the value is stored without checks.
     */
    public EventDeleteWallpaper(WallPaperListModel.WallpaperItemInfo itemInfo) {
        mWallpaperItemInfo = itemInfo;
    }
}
