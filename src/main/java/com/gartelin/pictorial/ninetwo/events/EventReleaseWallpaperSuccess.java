package com.gartelin.pictorial.ninetwo.events;

import unnamed.ReleaseWallpaperTask;

public class EventReleaseWallpaperSuccess {
    public ReleaseWallpaperTask mReleaseWallpaperTask;

    /**
     * Carries only the task; no result data is attached.
     */
    public EventReleaseWallpaperSuccess(ReleaseWallpaperTask task) {
        this.mReleaseWallpaperTask = task;
    }
}
