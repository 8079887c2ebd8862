package com.gartelin.pictorial.ninetwo.events;

import unnamed.ReleaseWallpaperTask;

public class EventReleaseWallpaperFailed {
    public ReleaseWallpaperTask mReleaseWallpaperTask;

    /**
     * Carries the failed task itself, with no separate error message.
     */
    public EventReleaseWallpaperFailed(ReleaseWallpaperTask task) {
        this.mReleaseWallpaperTask = task;
    }
}
