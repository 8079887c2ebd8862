/*
 * Reads the wallpaper apply sheet's launch arguments when invoked, as a VoidCallback whose result
 * depends on mode. Mode 0 returns the WallpaperApplyScene decoded from the int scene argument,
 * defaulting to 0. Any other mode returns the show_success_toast flag, defaulting to true.
 * requireArguments throws if the sheet has no arguments.
 */
package com.hk.dordarex.subscribe.view.widget;

import com.hk.dordarex.base.WallpaperApplyScene;

import callbacks.VoidCallback;

public final class WallpaperApplyArgsAction implements VoidCallback {
    public final int mode;
    public final WallpaperApplyBottomSheet sheet;

    public WallpaperApplyArgsAction(WallpaperApplyBottomSheet wallpaperApplyBottomSheet, int mode) {
        this.mode = mode;
        this.sheet = wallpaperApplyBottomSheet;
    }

    @Override // callbacks.VoidCallback
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return WallpaperApplyScene.fromValue(this.sheet.requireArguments().getInt("scene", 0));
            default:
                return Boolean.valueOf(this.sheet.requireArguments().getBoolean("show_success_toast", true));
        }
    }
}
