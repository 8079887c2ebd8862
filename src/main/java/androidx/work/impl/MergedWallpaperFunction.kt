package androidx.work.impl

import com.hk.bravavia.render.gl.GlWallpaperRenderer
import com.hk.bravavia.render.gl.RenderRunnable

/**
 * 合并的 lambda 实现,按 [branch] 分派到各分支。
 *
 * @property branch 分支编号
 * @property captured 分支捕获的对象
 */
class MergedWallpaperFunction(@JvmField val branch: Int, @JvmField val captured: Any?) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        when (branch) {
            // A new video frame is available: draw it on the render thread.
            16 -> {
                val renderer = captured as GlWallpaperRenderer
                if (!renderer.released) renderer.handler.post(RenderRunnable(renderer, 1))
                return Unit
            }
            // Confirmed "restart wallpaper service": captured is the FragmentActivity.
            18 -> {
                app.ui.WallpaperRestarter.restartWallpaperService(captured as androidx.fragment.app.FragmentActivity)
                return Unit
            }
            else -> throw IllegalArgumentException("MergedWallpaperFunction has no branch $branch")
        }
    }
}
