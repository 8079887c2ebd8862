/*
 * Holds the ReleaseWallpaperTask given to its constructor in a public field that callers can read
 * or replace.
 */
package com.cyberia.gartelin.wallpaper.event;

import com.cyberia.gartelin.wallpaper.wallupload.ReleaseWallpaperTask;

/**
 * 删除任务
 */
public class EventReleaseWallpaperRemove {

    public ReleaseWallpaperTask mWallpaperTask;

    public EventReleaseWallpaperRemove(ReleaseWallpaperTask wallpaperTask) {
        mWallpaperTask = wallpaperTask;
    }
}
