/*
 * Holds the ReleaseWallpaperTask given to its constructor in a public field that callers can read
 * or replace.
 */
package com.cyberia.gartelin.wallpaper.event;

import com.cyberia.gartelin.wallpaper.wallupload.ReleaseWallpaperTask;

/**
 * 发布任务失败
 */
public class EventReleaseWallpaperFailed {

    public ReleaseWallpaperTask mReleaseWallpaperTask;

    public EventReleaseWallpaperFailed(ReleaseWallpaperTask releaseWallpaperTask) {
        mReleaseWallpaperTask = releaseWallpaperTask;
    }
}
