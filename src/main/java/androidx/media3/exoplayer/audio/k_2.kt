package androidx.media3.exoplayer.audio

import com.hk.bravavia.render.gl.GlWallpaperRenderer

/**
 * 合并的 lambda 实现,按 [c] 分派到各分支。
 */
class k_2(@JvmField val a: Any?, @JvmField val b: Boolean, @JvmField val c: Int) : Runnable {
    override fun run() {
        when (c) {
            // The same video keeps playing; only its blur changes, so the frame is drawn again.
            2 -> {
                val renderer = a as GlWallpaperRenderer
                if (renderer.released) return
                renderer.effectChain.config.preserveAspect = b
                renderer.drawFrame()
            }
            else -> throw IllegalArgumentException("k_2 has no branch $c")
        }
    }
}
