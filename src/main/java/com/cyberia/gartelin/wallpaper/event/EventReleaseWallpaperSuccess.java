/*
 * Holds the ReleaseWallpaperTask given to its constructor in a public field that callers can read
 * or replace.
 */
package com.cyberia.gartelin.wallpaper.event;

import com.cyberia.gartelin.wallpaper.wallupload.ReleaseWallpaperTask;

/**
 * 发布任务成功
 */
public class EventReleaseWallpaperSuccess {

    public ReleaseWallpaperTask mReleaseWallpaperTask;

    public EventReleaseWallpaperSuccess(ReleaseWallpaperTask releaseWallpaperTask) {
        mReleaseWallpaperTask = releaseWallpaperTask;
    }
}
