/*
 * Hosts the video playback UI: it inflates a layout holding a cover image, a play button and a
 * progress bar, then adds a Surface- or Texture-based render view chosen from styled attributes,
 * forcing TextureView when a corner radius needs outline clipping. As a Player.Listener it shows
 * the spinner while buffering and hides the cover and button once the player is ready or playing.
 * While attached to an AppCompatActivity it pauses on the activity's onPause and resumes on
 * onResume. The player field is assigned from outside, and this view adds itself as a listener
 * nowhere, so its callbacks run only after the owner registers it; resetPlayer undoes that
 * registration and the render attachment.
 */
package com.hk.velsarix.playerview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.hk.ralnevan.ApmClickTrail
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.loadImage
import com.cyberia.gartelin.R
import render.OutlineClipProvider
import render.RenderView
import render.SurfaceCallback
import render.SurfaceRenderView
import app.player.PlayableVideo
import kotlin.math.max

class HkPlayerView : ConstraintLayout, Player.Listener {
    /**
     * All uses go through null checks; with no player, lifecycle events do nothing and a click
     * only hides the play button.
     */
    var player: ExoPlayer? = null
    private val playBtn: ImageView by lazy { requireViewById<ImageView>(R.id.iv_play) }
    private val coverIv: ImageView by lazy { requireViewById<ImageView>(R.id.iv_cover) }
    private val progressBar: ProgressBar by lazy { requireViewById<ProgressBar>(R.id.progress_bar) }
    private val renderContainer: FrameLayout by lazy { requireViewById<FrameLayout>(R.id.render_container) }
    var onPlayEndOneTimes: (() -> Unit)? = null
    /**
     * Fixed in the constructor; onResume and resetPlayer cast it to RenderView, so both possible
     * render types must implement it.
     */
    internal val renderView: View
    /**
     * When true, clicks go only to clickOverride and no handler in this class changes the play
     * button's visibility.
     */
    var hasClickOverride: Boolean = false
    var clickOverride: (() -> Unit)? = null

    /**
     * Gates both halves of the lifecycle handling: pausing in onPause and resuming in onResume.
     */
    var autoPauseWhenActivityStop: Boolean = true

    internal var cornerRadius: Float = DEFAULT_VALUE.toFloat()
    private val activityLifecycleListener = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)

            val player = this@HkPlayerView.player
            if (player != null && player.isPlaying.not()) {
                if (autoPauseWhenActivityStop) {
                    // TextureRenderView always reports available, so this check can only hold back
                    // playback for the Surface-based view.
                    if ((renderView as RenderView).isAvailable()) {
                        player.play()
                    }
                    if (hasClickOverride.not()) { playBtn.isVisible = false }
                }
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)

            if (autoPauseWhenActivityStop) {
                if (player != null && player!!.isPlaying) {
                    player?.pause()
                    if (hasClickOverride.not()) { playBtn.isVisible = true }
                }
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    fun showCover(videoInfo: PlayableVideo) {
        if (context is Activity && (context as Activity).isDestroyed) return

        videoInfo.coverUrl?.let {
            coverIv.isVisible = true
            // Width and height are both 0 before the first layout pass, so the requested size
            // depends on when this is called.
            coverIv.loadImage(it, size = Size(width, height))
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HkPlayerView)
        // 渲染类型：0 为 SurfaceView，1 为 TextureView
        var rt = ta.getInt(1, 1)
        // Index 0 is the radius in pixels; the default 0 means no clipping and keeps the requested
        // render type.
        cornerRadius =
            ta.getDimension(0, DEFAULT_VALUE.toFloat())
        ta.recycle()
        val needClip = cornerRadius > DEFAULT_VALUE.toFloat()
        // 有圆角时改用 TextureView
        if (needClip && rt == 0) {
            rt = 1
        }
        // Must run before the lazy child lookups: requireViewById throws if renderContainer is
        // read before the layout is inflated.
        LayoutInflater.from(context).inflate(com.cyberia.gartelin.R.layout.layout_hk_player_view, this)
        renderView = if (rt == 0) {
            val surfaceView = SurfaceRenderView(context)
            surfaceView.holder.addCallback(SurfaceCallback(surfaceView))
            surfaceView
        } else {
            TextureRenderView(context)
        }
        renderContainer.addView(
            renderView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )

        if (needClip) {
            // Clipping is set on this whole view, so the cover and controls are rounded along with
            // the video.
            clipToOutline = true
            outlineProvider = OutlineClipProvider(this)
            invalidateOutline()
        }

        // 防止多击
        ClickDebounceUtils.hookSetOnClickListener(this, ApmClickTrail.wrap(View.OnClickListener {
            // The override wins over toggling; otherwise the current isPlaying state picks pause
            // or play.
            if (hasClickOverride) {
                clickOverride?.invoke()
            } else if (player?.isPlaying == true) {
                player?.pause()
                playBtn.isVisible = true
            } else {
                player?.play()
                playBtn.isVisible = false
            }
        }))
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Only buffering and ready touch the UI; idle and ended leave the spinner, cover and
        // button as they were.
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                progressBar.isVisible = true
            }

            Player.STATE_READY -> {
                progressBar.isVisible = false
                coverIv.isVisible = false
                if (hasClickOverride.not()) { playBtn.isVisible = false }
            }

            else -> {
            }
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // Fires only when playback moves on by itself, such as a repeat, and not on a seek.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            onPlayEndOneTimes?.invoke()
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Only the switch to playing updates views, so a pause started elsewhere does not bring
        // back the play button.
        if (isPlaying) {
            progressBar.isVisible = false
            coverIv.isVisible = false
            if (hasClickOverride.not()) { playBtn.isVisible = false }
        }
    }

    override fun onAttachedToWindow() {
        // Observes only when the context itself is an AppCompatActivity; a wrapped context gets no
        // lifecycle handling.
        super.onAttachedToWindow()
        (context as? AppCompatActivity)?.lifecycle?.addObserver(activityLifecycleListener)
    }

    override fun onDetachedFromWindow() {
        // Removing the observer on detach stops the activity's lifecycle from holding a view that
        // has left the window.
        super.onDetachedFromWindow()
        (context as? AppCompatActivity)?.lifecycle?.removeObserver(activityLifecycleListener)
    }

    fun resetPlayer() {
        // Inside run, the calls go to the player, while player = null clears this view's field;
        // with no player, only the cover is shown again.
        player?.run {
            (renderView as RenderView).detachPlayer()
            removeListener(this@HkPlayerView)
            player = null
        }
        coverIv.isVisible = true
    }

    fun setCornerRadius(value: Float) {
        val radius = max(value, 0f)
        // Negative values clamp to 0 and an unchanged radius returns early; the render view chosen
        // in the constructor is not replaced here.
        if (cornerRadius == radius) return
        cornerRadius = radius
        if (radius > 0f) {
            clipToOutline = true
            outlineProvider = OutlineClipProvider(this)
            invalidateOutline()
        } else {
            clipToOutline = false
            outlineProvider = ViewOutlineProvider.BOUNDS
            invalidateOutline()
        }
    }

    fun setCornerRadiusDp(valueDp: Float) {
        // Converts dp to pixels, e.g. 8dp at density 2.75 gives 22px.
        setCornerRadius(valueDp * resources.displayMetrics.density)
    }
}
