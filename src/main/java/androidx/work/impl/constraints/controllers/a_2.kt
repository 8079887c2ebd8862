package androidx.work.impl.constraints.controllers

import androidx.fragment.app.FragmentActivity
import com.hk.dordarex.subscribe.view.widget.WallpaperApplyBottomSheet
import com.hk.quademex.utils.showIfNotStateSaved

/**
 * 合并的 lambda 实现,按 [b] 分派到各分支。
 *
 * @property a 分支捕获的第一个对象
 * @property b 分支编号
 * @property c 分支捕获的第二个对象
 */
class a_2(@JvmField val a: Any?, @JvmField val b: Int, @JvmField val c: Any?) : () -> Unit {
    override fun invoke() {
        when (b) {
            // "Retry" of the setup guide: a new apply sheet with the failed sheet's arguments
            // (a) runs the apply again in the activity (c).
            4 -> {
                val failed = a as WallpaperApplyBottomSheet
                val activity = c as FragmentActivity
                val retry = WallpaperApplyBottomSheet()
                retry.arguments = failed.arguments
                retry.showIfNotStateSaved(activity.supportFragmentManager, "wallpaper_apply")
            }
            else -> throw IllegalArgumentException("a_2 has no branch $b")
        }
    }
}
