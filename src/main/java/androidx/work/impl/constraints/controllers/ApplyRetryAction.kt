package androidx.work.impl.constraints.controllers

import androidx.fragment.app.FragmentActivity
import com.hk.dordarex.subscribe.view.widget.WallpaperApplyBottomSheet
import com.hk.quademex.utils.showIfNotStateSaved

/**
 * 合并的 lambda 实现,按 [branch] 分派到各分支。
 *
 * @property failedSheet 应用失败的壁纸应用弹窗
 * @property branch 分支编号
 * @property activity 重新显示弹窗的 Activity
 */
class ApplyRetryAction(@JvmField val failedSheet: Any?, @JvmField val branch: Int, @JvmField val activity: Any?) : () -> Unit {
    override fun invoke() {
        when (branch) {
            // "Retry" of the setup guide: a new apply sheet with the failed sheet's arguments
            // runs the apply again in the activity.
            4 -> {
                val failed = failedSheet as WallpaperApplyBottomSheet
                val host = activity as FragmentActivity
                val retry = WallpaperApplyBottomSheet()
                retry.arguments = failed.arguments
                retry.showIfNotStateSaved(host.supportFragmentManager, "wallpaper_apply")
            }
            else -> throw IllegalArgumentException("ApplyRetryAction has no branch $branch")
        }
    }
}
