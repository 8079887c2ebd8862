package com.hk.seltevel.playerview

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.TextureView
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import render.RenderView
import java.util.Objects

/**
 * 基于 [TextureView] 的视频渲染视图。
 *
 * 继承 TextureView，实现 [RenderView] + [Player.Listener] 接口，
 * 自动处理视频比例缩放，以适配视图大小。
 */
class TextureRenderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : TextureView(context, attrs, defStyleAttr),
    RenderView,
    Player.Listener {

    /** 当前绑定的 player 实例 */
    private var player: ExoPlayer? = null

    // ── Player.Listener ───────────────────────────────────────────────────

    /**
     * 视频尺寸变化时，按旋转角度和宽高比计算缩放矩阵。
     *
     * @param videoSize 包含 [VideoSize.width]、[VideoSize.height] 视频宽高和
     * [VideoSize.unappliedRotationDegrees] 旋转角度信息。
     */
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        val newWidth = videoSize.width
        val newHeight = videoSize.height
        val newRotation = videoSize.unappliedRotationDegrees
        // Stored even when zero, before any size check.
        videoWidth = newWidth
        videoHeight = newHeight
        videoRotation = newRotation
        if (newWidth > 0 && newHeight > 0) {
            val w = width
            val h = height
            // Nothing is applied until the view has been laid out with a non-zero size.
            if (w > 0 && h > 0) {
                val viewW = w.toFloat()
                val viewH = h.toFloat()
                var rotatedW = newWidth.toFloat()
                var rotatedH = newHeight.toFloat()

                val matrix = Matrix()
                // For 90 or 270, the video's width and height are swapped before the aspect ratios
                // are compared.
                if (newRotation == 90 || newRotation == 270) {
                    matrix.postRotate(newRotation.toFloat(), viewW / 2, viewH / 2)
                    // The rotated texture spans viewH x viewW; this fits it back to the view, so
                    // the scale below starts from the view's own size.
                    matrix.postScale(viewW / viewH, viewH / viewW, viewW / 2, viewH / 2)
                    val temp = rotatedW
                    rotatedW = rotatedH
                    rotatedH = temp
                }

                // The axis where the video is relatively wider is scaled past the view, so the
                // video fills it and the overflow is cropped. For example, 1920x1080 rotated 90
                // gives 1080x1920, aspect 0.5625. In a 1080x2340 view, aspect about 0.4615, scaleX
                // is about 1.22 and scaleY is 1.
                val targetAspect = rotatedW / rotatedH
                val viewAspect = viewW / viewH
                val scaleX: Float
                val scaleY: Float
                when {
                    targetAspect > viewAspect -> {
                        scaleX = targetAspect / viewAspect
                        scaleY = 1f
                    }

                    targetAspect < viewAspect -> {
                        scaleX = 1f
                        scaleY = viewAspect / targetAspect
                    }

                    else -> {
                        scaleX = 1f
                        scaleY = 1f
                    }
                }
                // Scaling pivots on the view centre, so the crop is split evenly between both
                // sides.
                matrix.postScale(scaleX, scaleY, viewW / 2f, viewH / 2f)
                setTransform(matrix)
                invalidate()
            }
        }
    }

    // ── RenderView 实现 ────────────────────────────────────────────────────

    override fun attachPlayer(exoPlayer: ExoPlayer) {
        player = exoPlayer
        // The player reference is stored before the view is handed to the player.
        exoPlayer.setVideoTextureView(this)
        exoPlayer.addListener(this)
    }

    override fun detachPlayer() {
        player?.clearVideoTextureView(this)
        player?.removeListener(this)
        player = null
        // With no player bound, only the transform is reset. A null matrix restores the identity.
        setTransform(null)
    }

    private var videoWidth = 0
    private var videoHeight = 0
    private var videoRotation = 0

    /**
     * Always true, so HkPlayerView's resume check never holds back play() for this view.
     */
    override fun isAvailable(): Boolean {
        return true
    }

    override fun setTransform(transform: Matrix?) {
        super.setTransform(transform)
        Objects.toString(transform)
    }
}
