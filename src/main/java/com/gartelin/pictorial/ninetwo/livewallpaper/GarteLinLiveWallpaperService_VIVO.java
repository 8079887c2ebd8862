/*
 * Variant of the live wallpaper service that resets the image change flag before the usual redraw
 * when a surface is created and the current wallpaper file is a video. It also replaces the
 * draw-error hook so the canvas is released only while the surface is still valid.
 */
package com.gartelin.pictorial.ninetwo.livewallpaper;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import unnamed.WallpaperData;
import unnamed.WallpaperSettings;
import unnamed.MediaUtils;
import unnamed.DebugLog;

public class GarteLinLiveWallpaperService_VIVO extends GarteLinLiveWallpaperService {

    public String logTag = "GarteLinLiveWallpaperService_VIVO";

    @Override
    public void notifyEngines(String fromWhat) {
        if (REASON_SURFACE_CREATED.equals(fromWhat)) {
            // surface 创建时，若当前壁纸文件为视频则先重置标记
            if (MediaUtils.isVideo(WallpaperData.getInstance().getWallpaperFile())) {
                WallpaperSettings.setImageChangeFlag(getApplicationContext(), 0);
            }
        }
        super.notifyEngines(fromWhat);
    }

    @Override
    public void onDrawError(String errorMessage,SurfaceHolder holder,Canvas canvas) {
        DebugLog.log(logTag, "GarteLinLiveWallpaperService  Throwable canvas:" + (canvas == null) + "\nThrowable:" + errorMessage);
        // The surface validity check, rather than the base try/catch, guards the unlock, and the
        // error message is logged first.
        if (holder != null && holder.getSurface() != null) {
            // surface 仍有效且画布非空时释放画布
            boolean valid = holder.getSurface().isValid();
            DebugLog.log(logTag, "GarteLinLiveWallpaperService valid:" + valid);
            if (valid && canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
