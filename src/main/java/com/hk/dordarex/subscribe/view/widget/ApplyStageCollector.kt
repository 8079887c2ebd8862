/*
 * Turns each wallpaper launch stage into a localized subtitle on the apply sheet.
 * collectApplyStages feeds it from a WallpaperContext's event flow, so the subtitle follows the
 * launch flow step by step.
 */
package com.hk.dordarex.subscribe.view.widget

import androidx.appcompat.app.AppCompatActivity
import com.hk.dordarex.wallpaper.WallpaperLaunchStage
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.FlowCollector

internal class ApplyStageCollector(
    private val sheet: WallpaperApplyBottomSheet,
    private val activity: AppCompatActivity
) : FlowCollector<WallpaperLaunchStage> {

    override suspend fun emit(stage: WallpaperLaunchStage) {
        // The when has no else branch and is used as a value, so it must cover every stage: a new
        // WallpaperLaunchStage entry won't compile until it gets a string here. When the sheet has
        // no binding, the text is not set.
        sheet.binding?.tvSubTitle?.text = when (stage) {
            WallpaperLaunchStage.SELECT_TYPE -> activity.getString(R.string.cw_stage_select_type)
            WallpaperLaunchStage.TIP_CHECK -> activity.getString(R.string.cw_stage_tip_check)
            WallpaperLaunchStage.SERVICE_CHECK -> activity.getString(R.string.cw_stage_service_check)
            WallpaperLaunchStage.RESOURCE_FILTER -> activity.getString(R.string.cw_stage_resource_filter)
            WallpaperLaunchStage.DOWNLOAD -> activity.getString(R.string.cw_stage_download)
            WallpaperLaunchStage.SERVICE_START -> activity.getString(R.string.cw_stage_service_start)
            WallpaperLaunchStage.SUBSCRIBE -> activity.getString(R.string.cw_stage_subscribe)
            WallpaperLaunchStage.APPLY -> activity.getString(R.string.cw_stage_apply)
            WallpaperLaunchStage.FINISH -> activity.getString(R.string.cw_stage_finish)
        }
    }
}
