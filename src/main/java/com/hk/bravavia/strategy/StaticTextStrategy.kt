/*
 * Sends the text in message to the bound engine once, when start is called.
 */
package com.hk.bravavia.strategy

import android.content.Context
import app.media.MediaData
import com.hk.bravavia.core.manager.WallpaperEvent
import com.hk.bravavia.service.AbstractDynamicWallpaperService
import contract.StrategyListener
import contract.WallpaperStrategy

/**
 * 作用：文本静态策略，把固定文本通过 MediaData 派发给引擎。
 */
class StaticTextStrategy: WallpaperStrategy {
    companion object {
        /** 待渲染的静态文本内容（由外部设置）。 */
        var message: String = ""
    }

    /** 策略事件监听器；[bind] 绑定。 */
    private var listener: StrategyListener? = null

    /** 策略启动后立即把 [message] 打包成 MediaData 推给引擎。 */
    override fun start(context: Context) {
        // The text is read at start time, so changing message later sends nothing until start runs
        // again.
        val item: MediaData = MediaData.fromUrl(message, 0, false, false)
        // bind must come before start, or the listener is null and the text is dropped.
        listener?.applyMedia(item)
    }

    /** 绑定引擎以接收后续事件。 */
    override fun bind(engine: AbstractDynamicWallpaperService.DynamicEngine?) {
        listener = engine
    }

    /** 事件钩子（无额外事件，保留接口）。 */
    override fun onEvent(event: WallpaperEvent) {}

    /** 无需释放资源。 */
    override fun cleanup() {}
}
