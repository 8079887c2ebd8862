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
        engine: MixedGlWallpaperService.MixedGlEngine,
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
                picker.selectedPosition = selectedIndex
                // Posted so the scales are applied after the scroll has been laid out.
                picker.post { picker.updateItemScales() }
            }
            else -> {
                val engine = target as MixedGlWallpaperService.MixedGlEngine
                val width = first
                val height = second
                // The pending task is cleared, the size is remembered for later starts, and the
                // engine then reads the surface frame and resizes its renderer.
                engine.pendingSizeChange = null
                CollectedSizes.recordSize(width, height)
                engine.updateSurfaceSize()
            }
        }
    }
}
