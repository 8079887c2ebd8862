package androidx.core.content.res

import android.view.View
import androidx.fragment.app.Fragment
import com.hk.fendarel.AppRouter
import com.hk.ui.widget.OverlayState
import com.hk.ui.widget.PageStatusView

/**
 * 合并的 lambda 实现（Runnable），按 [a] 分派到各分支。
 *
 * 15、16：我的轮播 / 我的订阅为空时，空态视图的点击打开首页的壁纸页，去挑选壁纸。
 *
 * @property b 所在的 Fragment
 * @property c 页面状态视图
 */
class j_2(@JvmField val b: Any?, @JvmField val a: Int, @JvmField val c: Any?) : Runnable {
    override fun run() {
        when (a) {
            15, 16 -> {
                val fragment = b as Fragment
                val statusView = c as PageStatusView
                statusView.inner.getStateView(OverlayState.EMPTY).setOnClickListener(View.OnClickListener {
                    // Does nothing once the fragment has left its activity.
                    val activity = fragment.activity ?: return@OnClickListener
                    AppRouter.build("/main").withString("tab", "wallpaper").navigation(activity)
                })
            }
            else -> throw IllegalArgumentException("j_2 has no branch $a")
        }
    }
}
