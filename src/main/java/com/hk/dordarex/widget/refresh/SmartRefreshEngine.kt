package com.hk.dordarex.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.hk.ui.widget.refresh.SingleContentHost
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.cyberia.gartelin.R
import kotlin.math.max
import kotlin.math.min

/**
 * 基于 [SmartRefreshLayout] 的刷新引擎实现
 */
internal class SmartRefreshEngine(
    context: Context,
    attrs: AttributeSet?,
) : SingleContentHost() {

    /** 内部使用的 SmartRefreshLayout，使用自定义 Header */
    private val refreshLayout = SmartRefreshLayout(context, attrs).apply {
        setRefreshHeader(WallpaperRefreshHeader(context, null))
        // 直接设置 SmartRefreshLayout 的内部开关
        V = true
        C = false
        // Drag is capped at 2.5 times the header height, which here is 2.5 × dp_48.
        setHeaderMaxDragRate(2.5f)

        // Header 高度取自 dimen 资源
        setHeaderHeightPx(context.resources.getDimensionPixelSize(R.dimen.dp_48))
    }

    /**
     * 对外暴露的根视图：即 refreshLayout 自身。
     */
    override val contentView: SmartRefreshLayout = refreshLayout

    override val refreshEnabled: Boolean
        get() = refreshLayout.isEnabled

    override fun setRefreshEnabled(enabled: Boolean) {
        refreshLayout.setEnableRefresh(enabled)
    }

    override fun setOnRefreshListener(listener: (() -> Unit)?) {
        refreshLayout.setOnRefreshListener(
            listener?.let { callback ->
                OnRefreshListener { callback.invoke() }
            }
        )
    }

    override fun finishRefresh(success: Boolean) {
        // This is a no-op unless a refresh is in progress, so repeated or idle calls do nothing.
        val layout = refreshLayout.takeIf { it.state == RefreshState.Refreshing } ?: return
        if (success) {
            val elapsed = System.currentTimeMillis() - layout.J0
            val minDelayedOffset = 300
            // The delay is 300 minus the elapsed time, kept within 0..300. For example, 120 ms
            // elapsed gives 180, passed as 180 shl 16 = 11796480. Anything over 300 ms gives 0.
            val delayed = max(0, minDelayedOffset - elapsed.toInt())
            layout.i(min(delayed, minDelayedOffset) shl 16, true, false)
        } else {
            // A failure passes 0 instead of a computed delay.
            layout.i(0, false, null)
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            // This avoids restarting a refresh that is already running.
            if (refreshLayout.state != RefreshState.Refreshing) {
                refreshLayout.h()
            }
        } else {
            // Stopping through this path always counts as a successful finish.
            finishRefresh(true)
        }
    }

    override fun onContentAdded(child: View) {
        // 将内容视图设置为 SmartRefreshLayout 的刷新内容
        refreshLayout.setRefreshContent(child)
    }
}
