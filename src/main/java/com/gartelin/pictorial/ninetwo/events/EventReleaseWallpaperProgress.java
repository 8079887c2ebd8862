package com.gartelin.pictorial.ninetwo.events;

import unnamed.ReleaseWallpaperTask;

public class EventReleaseWallpaperProgress {
    public ReleaseWallpaperTask mReleaseWallpaperTask;

    /**
     * This event holds no progress value of its own, only the task.
     */
    public EventReleaseWallpaperProgress(ReleaseWallpaperTask task) {
        this.mReleaseWallpaperTask = task;
    }
}
