/*
 * Wraps the failed UploadTask in a public field set at construction.
 */
package com.gartelin.pictorial.ninetwo.events;

import unnamed.UploadTask;

public class EventReleaseWallpaperFailed {
    public UploadTask mReleaseWallpaperTask;

    public EventReleaseWallpaperFailed(UploadTask task) {
        this.mReleaseWallpaperTask = task;
    }
}
