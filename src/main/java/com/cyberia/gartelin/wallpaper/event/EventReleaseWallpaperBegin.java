/*
 * Pairs a ReleaseWallpaperTask from the constructor with an int mWhereFromState that only the
 * setter or direct field writes assign.
 */
package com.cyberia.gartelin.wallpaper.event;

import com.cyberia.gartelin.wallpaper.wallupload.ReleaseWallpaperTask;

/**
 * 发布任务-创建一个新任务
 */
public class EventReleaseWallpaperBegin {

    public ReleaseWallpaperTask mWallpaperTask;
    /**
     * Stays 0 unless setmWhereFromState is called after construction.
     */
    public int mWhereFromState;

    public EventReleaseWallpaperBegin(ReleaseWallpaperTask wallpaperTask) {
        mWallpaperTask = wallpaperTask;
    }

    public int getmWhereFromState() {
        return mWhereFromState;
    }

    public void setmWhereFromState(int mWhereFromState) {
        this.mWhereFromState = mWhereFromState;
    }
}
