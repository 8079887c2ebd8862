package com.hk.ui.widget

import androidx.recyclerview.widget.LinearLayoutManager
import app.cache.CollectedSizes
import com.hk.bravavia.service.MixedGlWallpaperService

/** 延迟执行的任务：0 为滚轮定位，1 为壁纸 Surface 尺寸更新 */
class DelayedTask : Runnable {
    /**
     * 0 selects the wheel branch. Any other value runs the surface-size branch.
     */
    val kind: Int
    val target: Any
    val first: Int
    val second: Int

    /**
     * itemCount must be above 0, or the modulo in run throws ArithmeticException.
     */
    constructor(picker: WheelPickerView, itemCount: Int, selectedIndex: Int) {
        kind = 0
        target = picker
        first = itemCount
        second = selectedIndex
    }

    constructor(
        engine: MixedGlWallpaperService.GlEngine,
        width: Int,
        height: Int,
        service: MixedGlWallpaperService,
        visible: Boolean,
        timestamp: Long,
    ) {
        kind = 1
        target = engine
        first = width
        second = height
    }

    override fun run() {
        when (kind) {
            0 -> {
                val picker = target as WheelPickerView
                val itemCount = first
                val selectedIndex = second
                val manager = picker.layoutManager as LinearLayoutManager
                // 从 Int 范围中部起算，使滚轮可向两侧循环滚动
                val position = Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % itemCount + selectedIndex
                val itemHeight = if (picker.childCount > 0) picker.getChildAt(0).height else 0
                manager.scrollToPositionWithOffset(
                    position,
                    if (itemHeight > 0) (picker.height - itemHeight) / 2 else 0,
                )
                picker.currentIndex = selectedIndex
                // Posted so styles are applied after the scroll has been laid out.
                picker.post { picker.updateItemStyles(manager) }
            }
            else -> {
                val engine = target as MixedGlWallpaperService.GlEngine
                val width = first
                val height = second
                engine.surfaceWidth = width
                engine.surfaceHeight = height
                // The pending size is cleared and the renderer reset before the new size is
                // published.
                engine.pendingSize = null
                engine.renderContext.renderer?.reset()
                CollectedSizes.update(width, height)
                val sizeUpdater = engine.obtainSizeUpdater()
                // A released updater gets nothing. Otherwise the change runs on the updater's own
                // handler.
                if (!sizeUpdater.released) {
                    sizeUpdater.handler.post { sizeUpdater.onSurfaceSizeChanged(width, height) }
                }
            }
        }
    }
}
