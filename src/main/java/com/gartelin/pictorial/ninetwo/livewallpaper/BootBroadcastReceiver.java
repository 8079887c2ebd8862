/*
 * Relays the boot-completed broadcast to the live wallpaper. After boot, and only when AppFlags
 * reports ready, it checks whether a live wallpaper is set. If so, it resets the video or image
 * change flag and sends a broadcast to this app, so the running wallpaper service redraws.
 */
package com.gartelin.pictorial.ninetwo.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppFlags;
import unnamed.WallpaperSettings;

/**
 * 开机生效广播接收器
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    public String logTag = "SetWallpaper-Live_BootBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            if (AppFlags.isReady()) {
                restoreWallpaperOnBoot(context);
            }
        }
    }

    /**
     * Runs only for the boot broadcast, once AppFlags reports ready, and does nothing unless a
     * live wallpaper is set.
     */
    public final void restoreWallpaperOnBoot(Context context) {
        boolean manualMode = WallpaperSettings.isLiveWallpaperSet(context);

        if (manualMode) {
            // 通知动态壁纸服务更换壁纸
            final Intent itent = new Intent();
            // Setting the package limits delivery to receivers in this app, which is how the
            // service's receiver can get it even though it is registered as not exported.
            itent.setPackage(context.getPackageName());
            // A stored type of 202 picks the video action. Any other type resets the image flag
            // and sends ACTION_CHANGE_WALLPAPER, which GarteLinLiveWallpaperService's action
            // receiver turns into a redraw of every engine.
            if (WallpaperSettings.isWallpaperType(context, 202)) {//视频刷新
                WallpaperSettings.setVideoChangeFlag(context, 0);
                itent.setAction("com.hk.alrevo.android.change_video_wallpaper");
            } else {//静态壁纸刷新
                WallpaperSettings.setImageChangeFlag(context, 0);
                itent.setAction(GarteLinLiveWallpaperService.ACTION_CHANGE_WALLPAPER);
            }
            context.sendBroadcast(itent);
        }
    }
}
