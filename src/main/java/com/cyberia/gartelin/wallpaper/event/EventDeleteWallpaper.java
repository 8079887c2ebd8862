/*
 * Holds one WallpaperItemInfo, given to the constructor and kept in a public field that callers
 * can read or replace.
 */
package com.cyberia.gartelin.wallpaper.event;

import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;

/**
 * 删除壁纸
 */
public class EventDeleteWallpaper {

    public WallpaperItemInfo mWallpaperItemInfo;

    public EventDeleteWallpaper(WallpaperItemInfo itemInfo) {
        mWallpaperItemInfo = itemInfo;
    }
}
