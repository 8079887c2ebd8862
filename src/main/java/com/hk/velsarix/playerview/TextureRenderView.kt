/*
 * Renders ExoPlayer video into a TextureView and center-crops it. attachPlayer routes the player's
 * output here and subscribes to its events; each video size change rebuilds a transform matrix
 * that turns quarter-turn rotations upright and scales the frame to cover the view. detachPlayer
 * unhooks the player and resets the transform to identity.
 */
package com.hk.velsarix.playerview

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.TextureView
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import java.util.Objects
import render.RenderView

/**
 * 使用 TextureView 渲染视频帧的实现。
 */
class TextureRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), RenderView, Player.Listener {

    private var player: ExoPlayer? = null

    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var rotationDegrees: Int = 0

    /**
     * Resetting the transform keeps the next video from inheriting this one's scaling.
     */
    override fun detachPlayer() {
        player?.clearVideoTextureView(this)
        player?.removeListener(this)
        player = null
        setTransform(null)
    }

    /**
     * Always true, so HkPlayerView's onResume never skips play() for this view.
     */
    override fun isAvailable(): Boolean = true

    override fun attachPlayer(player: ExoPlayer) {
        this.player = player
        player.setVideoTextureView(this)
        player.addListener(this)
    }

    override fun setTransform(transform: Matrix?) {
        super.setTransform(transform)
        Objects.toString(transform)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        videoWidth = videoSize.width
        videoHeight = videoSize.height
        rotationDegrees = videoSize.unappliedRotationDegrees
        // Zero sizes, from an unknown video size or a view not yet laid out, skip building the
        // matrix.
        if (videoWidth > 0 && videoHeight > 0) {
            val viewWidth = width
            val viewHeight = height
            if (viewWidth > 0 && viewHeight > 0) {
                val viewAspectRatio = viewWidth / viewHeight.toFloat()
                var videoAspectRatio = videoWidth / videoHeight.toFloat()
                val matrix = Matrix()

                if (rotationDegrees == 90 || rotationDegrees == 270) {
                    matrix.postRotate(
                        rotationDegrees.toFloat(),
                        viewWidth / 2f,
                        viewHeight / 2f
                    )
                    // The rotated texture spans viewHeight x viewWidth; this fits it back to the
                    // view, so the scale below starts from the view's own size.
                    matrix.postScale(
                        viewAspectRatio,
                        1f / viewAspectRatio,
                        viewWidth / 2f,
                        viewHeight / 2f
                    )
                    // After a quarter turn the frame's width and height swap, e.g. 1920x1080 at 90
                    // degrees becomes aspect 0.5625.
                    videoAspectRatio = videoHeight / videoWidth.toFloat()
                }

                // The axis along which the video is relatively longer is stretched, so the other
                // axis fills exactly and the excess is cropped; e.g. 1920x1080 in a 1080x1920 view
                // gives scaleX 1.778/0.5625 ≈ 3.16 and scaleY 1.
                val (scaleX, scaleY) = when {
                    videoAspectRatio > viewAspectRatio ->
                        Pair(videoAspectRatio / viewAspectRatio, 1.0f)

                    videoAspectRatio < viewAspectRatio ->
                        Pair(1f, viewAspectRatio / videoAspectRatio)

                    else -> Pair(1.0f, 1.0f)
                }

                // Scaling about the center crops equally from both sides.
                matrix.postScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f)
                setTransform(matrix)
                invalidate()
            }
        }
    }
}
