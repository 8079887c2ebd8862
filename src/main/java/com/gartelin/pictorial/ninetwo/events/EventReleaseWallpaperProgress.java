/*
 * Wraps the UploadTask being reported on in a public field set at construction.
 */
package com.gartelin.pictorial.ninetwo.events;

import unnamed.UploadTask;

public class EventReleaseWallpaperProgress {
    public UploadTask mReleaseWallpaperTask;

    public EventReleaseWallpaperProgress(UploadTask task) {
        this.mReleaseWallpaperTask = task;
    }
}
