/*
 * Wraps the finished UploadTask in a public field set at construction.
 */
package com.gartelin.pictorial.ninetwo.events;

import unnamed.UploadTask;

public class EventReleaseWallpaperSuccess {
    public UploadTask mReleaseWallpaperTask;

    public EventReleaseWallpaperSuccess(UploadTask task) {
        this.mReleaseWallpaperTask = task;
    }
}
