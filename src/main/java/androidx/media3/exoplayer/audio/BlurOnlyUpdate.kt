package androidx.media3.exoplayer.audio

import com.hk.bravavia.render.gl.GlWallpaperRenderer

/**
 * 合并的 lambda 实现,按 [branch] 分派到各分支。
 */
class BlurOnlyUpdate(@JvmField val renderer: Any?, @JvmField val onlyBlur: Boolean, @JvmField val branch: Int) : Runnable {
    override fun run() {
        when (branch) {
            // The same video keeps playing; only its blur changes, so the frame is drawn again.
            2 -> {
                val target = renderer as GlWallpaperRenderer
                if (target.released) return
                target.effectChain.config.preserveAspect = onlyBlur
                target.drawFrame()
            }
            else -> throw IllegalArgumentException("BlurOnlyUpdate has no branch $branch")
        }
    }
}
