package com.hk.dordarex.mine.vm

import com.hk.dordarex.api.WallpaperApi
import com.hk.quademex.flow.asResult

/**
 * 同步开关协程。
 *
 * 通过 [WallpaperApi.saveSwitch] 提交，由 [syncSwitchCollector] 处理结果。
 */
suspend fun syncSwitchCoroutine(switchValue: Int) {
    // Passes 20 and switchValue; every emitted result is handed to syncSwitchCollector.
    WallpaperApi
        .saveSwitch(20, switchValue)
        .asResult()
        .collect { result -> syncSwitchCollector(result) }
}
