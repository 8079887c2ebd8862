/*
 * Drives the apply sheet's subtitle from this context's event flow, suspending until the flow ends
 * or the caller is cancelled.
 */
package com.hk.dordarex.subscribe.view.widget

import androidx.appcompat.app.AppCompatActivity
import com.hk.dordarex.wallpaper.WallpaperContext

internal suspend fun WallpaperContext.collectApplyStages(
    sheet: WallpaperApplyBottomSheet,
    activity: AppCompatActivity
) {
    eventFlow.collect(ApplyStageCollector(sheet, activity))
}
