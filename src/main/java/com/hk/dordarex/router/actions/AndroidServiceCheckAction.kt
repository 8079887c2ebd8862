/*
 * Needs an AppCompatActivity host, taken from the request or else from the tracked current
 * activity. It returns false only when neither exists; every other path returns true, whether or
 * not a sheet appears.
 */
package com.hk.dordarex.router.actions

import androidx.appcompat.app.AppCompatActivity
import config.isWallpaperServiceRunning
import com.hk.dordarex.base.CurrentActivityTracker
import com.hk.dordarex.mine.widget.WallpaperServiceDetectBottomSheet
import com.hk.quademex.utils.showIfNotStateSaved
import com.hk.fendarel.RouteRequest
import com.hk.fendarel.facade.RouteActionHandler
import app.router.RouteAlias

/**
 * 触发壁纸服务检测：
 * - 若已运行：直接成功
 * - 若未运行：弹出检测底部弹窗
 */
@RouteAlias
class AndroidServiceCheckAction : RouteActionHandler {

    override fun handle(request: RouteRequest): Boolean {
        val host = (request.context as? AppCompatActivity)
            ?: CurrentActivityTracker.currentAppCompatActivity()
        if (host == null) return false

        if (isWallpaperServiceRunning(host)) {
            return true
        }

        val fm = host.supportFragmentManager
        val tag = "wallpaper_service_detect_sheet"
        // Checking the tag first keeps a repeated route from stacking a second detection sheet
        // while one is already attached.
        if (fm.findFragmentByTag(tag) == null) {
            WallpaperServiceDetectBottomSheet().showIfNotStateSaved(fm, tag)
        }
        return true
    }
}
