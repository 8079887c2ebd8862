/*
 * Holds the ReleaseWallpaperTask given to its constructor in a public field that callers can read
 * or replace.
 */
package com.cyberia.gartelin.wallpaper.event;

import com.cyberia.gartelin.wallpaper.wallupload.ReleaseWallpaperTask;

/**
 * 发布任务进度
 */
public class EventReleaseWallpaperProgress {

    public ReleaseWallpaperTask mReleaseWallpaperTask;

    public EventReleaseWallpaperProgress(ReleaseWallpaperTask releaseWallpaperTask) {
        mReleaseWallpaperTask = releaseWallpaperTask;
    }
}
