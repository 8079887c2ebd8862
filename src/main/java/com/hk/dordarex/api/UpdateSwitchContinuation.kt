/*
 * Returns a cold flow that sends a setting id and value through getAppSetting, then emits Unit
 * once the call returns.
 */
package com.hk.dordarex.api

import kotlinx.coroutines.flow.flow

/**
 * 更新开关设置。
 */
internal fun updateSwitch(settingId: Int, settingValue: Int) = flow<Unit> {
    WallpaperApi.getService().getAppSetting(
        HashMap<String, Int>().apply {
            put("settingId", settingId)
            put("settingValue", settingValue)
        },
    )
    emit(Unit)
}
