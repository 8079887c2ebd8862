package androidx.work.impl

import com.hk.bravavia.render.gl.GlWallpaperRenderer
import com.hk.bravavia.render.gl.RenderRunnable

/**
 * 合并的 lambda 实现,按 [a] 分派到各分支。
 *
 * @property a 分支编号
 * @property b 分支捕获的对象
 */
class e0_2(@JvmField val a: Int, @JvmField val b: Any?) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        when (a) {
            // A new video frame is available: draw it on the render thread.
            16 -> {
                val renderer = b as GlWallpaperRenderer
                if (!renderer.released) renderer.handler.post(RenderRunnable(renderer, 1))
                return Unit
            }
            // Confirmed "restart wallpaper service": b is the FragmentActivity.
            18 -> {
                app.ui.WallpaperRestarter.restartWallpaperService(b as androidx.fragment.app.FragmentActivity)
                return Unit
            }
            else -> throw IllegalArgumentException("e0_2 has no branch $a")
        }
    }
}
