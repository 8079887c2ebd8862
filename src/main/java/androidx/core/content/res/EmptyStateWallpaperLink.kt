package androidx.core.content.res

import android.view.View
import androidx.fragment.app.Fragment
import com.hk.fendarel.AppRouter
import com.hk.ui.widget.OverlayState
import com.hk.ui.widget.PageStatusView

/**
 * 合并的 lambda 实现（Runnable），按 [branch] 分派到各分支。
 *
 * 15、16：我的轮播 / 我的订阅为空时，空态视图的点击打开首页的壁纸页，去挑选壁纸。
 *
 * @property fragment 所在的 Fragment
 * @property statusView 页面状态视图
 */
class EmptyStateWallpaperLink(@JvmField val fragment: Any?, @JvmField val branch: Int, @JvmField val statusView: Any?) : Runnable {
    override fun run() {
        when (branch) {
            15, 16 -> {
                val host = fragment as Fragment
                val view = statusView as PageStatusView
                view.inner.getStateView(OverlayState.EMPTY).setOnClickListener(View.OnClickListener {
                    // Does nothing once the fragment has left its activity.
                    val activity = host.activity ?: return@OnClickListener
                    AppRouter.build("/main").withString("tab", "wallpaper").navigation(activity)
                })
            }
            else -> throw IllegalArgumentException("EmptyStateWallpaperLink has no branch $branch")
        }
    }
}
