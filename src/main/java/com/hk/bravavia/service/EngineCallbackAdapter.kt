package com.hk.bravavia.service

import com.hk.bravavia.util.GestureHandler

/**
 * 手势 -> 桥接器
 */
class EngineCallbackAdapter(
    val engine: AbstractDynamicWallpaperService.DynamicEngine
) : GestureHandler.GestureCallback {
}
