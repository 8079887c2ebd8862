/*
 * Connects screen-state callbacks to the engine. Screen on and off first dispatch a WallpaperEvent
 * to the router, then resume or pause rendering; suspend and wake go straight to the engine with
 * no event.
 */
package com.hk.bravavia.service

import com.hk.bravavia.core.manager.WallpaperEvent
import com.hk.bravavia.util.WallpaperControllerSelector

/**
 *  屏幕状态回调 -> 桥接器
 */
class ScreenStateListener(
    private val engine: AbstractDynamicWallpaperService.DynamicEngine
) : WallpaperControllerSelector.ControllerCallback {


    override fun onScreenOn() {
        engine.mediaManager.dispatchEvent(WallpaperEvent.ScreenON)
        engine.resumeRendering()
    }

    override fun onScreenOff() {
        engine.mediaManager.dispatchEvent(WallpaperEvent.ScreenOFF)
        engine.pauseRendering()
    }

    override fun suspendRendering() {
        engine.suspendRendering()
    }

    override fun wakeRendering() {
        engine.wakeRendering()
    }
}
