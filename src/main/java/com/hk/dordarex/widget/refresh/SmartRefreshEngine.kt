/*
 * Wraps a SmartRefreshLayout, configured with a custom header and no load-more, as a
 * single-content refresh host. The layout itself is exposed as the root view. The enabled flag,
 * refresh listener and refreshing requests are forwarded to the layout. Finish requests are
 * ignored unless the layout is currently refreshing.
 */
package com.hk.dordarex.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.hk.ui.widget.refresh.SingleContentHost
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.cyberia.gartelin.R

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
        // 关闭加载更多（同时标记为手动设置）
        setEnableLoadMore(false)
        // Lets the header be pulled to 2.5 times its height.
        setHeaderMaxDragRate(2.5f)

        // Header 高度取自 dimen 资源
        setHeaderHeightPx(context.resources.getDimensionPixelSize(R.dimen.dp_48))
    }

    /**
     * 对外暴露的根视图：即 refreshLayout 自身。
     */
    override val exposedLayout: SmartRefreshLayout = refreshLayout

    /**
     * Keeps a cached copy of the enabled flag, so the getter never reads it back from the layout.
     */
    private var refreshSwitch = true

    override var refreshEnabled: Boolean
        get() = refreshSwitch
        set(enabled) {
            refreshSwitch = enabled
            refreshLayout.setEnableRefresh(enabled)
        }

    override fun setOnRefreshListener(listener: (() -> Unit)?) {
        // A null listener is passed through as null instead of being wrapped.
        refreshLayout.setOnRefreshListener(
            listener?.let { callback ->
                OnRefreshListener { callback.invoke() }
            }
        )
    }

    override fun finishRefresh(success: Boolean) {
        // When the layout is not in the Refreshing state, finishing does nothing.
        val layout = refreshLayout.takeIf { it.state == RefreshState.Refreshing } ?: return
        // On success the layout waits 300 ms minus the time since the refresh opened (within
        // 0..300) before closing; a failure closes at once.
        layout.finishRefresh(success)
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            if (refreshLayout.state != RefreshState.Refreshing) {
                // The state check keeps repeated true calls from triggering autoRefresh again.
                refreshLayout.autoRefresh()
            }
        } else {
            // Stopping reports success, and through finishRefresh's guard it does nothing when no
            // refresh is running.
            finishRefresh(true)
        }
    }

    /**
     * The added child becomes the layout's refresh content.
     */
    override fun onContentAdded(child: View) {
        // 将内容视图设置为 SmartRefreshLayout 的刷新内容
        refreshLayout.setRefreshContent(child)
    }
}
