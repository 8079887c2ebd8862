package com.hk.bravavia.service

import com.hk.bravavia.util.WallpaperSetReceiverRegistrar

/**
 * 壁纸状态广播 -> 桥接器
 */
class ReceiverCallbackAdapter(
    val engine: AbstractDynamicWallpaperService.DynamicEngine
) : WallpaperSetReceiverRegistrar.ReceiverCallback {
}
