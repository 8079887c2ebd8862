/*
 * Plays video from an ExoPlayer inside a layout of cover image, play button, progress bar and a
 * render container. The constructor reads styled attributes to choose between SurfaceRenderView
 * and TextureRenderView and to set a corner radius, adds the chosen view, and makes a tap toggle
 * play and pause. While attached to an AppCompatActivity it observes that lifecycle to resume and
 * pause playback. As a Player.Listener it hides the cover, spinner and button once playback is
 * ready or playing, and reports automatic item transitions. release clears the player and shows
 * the cover again.
 */
package com.hk.seltevel.playerview

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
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
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.loadImage
import com.cyberia.gartelin.R
import media.CoverInfo
import render.CornerOutlineProvider
import render.RenderView
import render.SurfaceCallback
import render.SurfaceRenderView

class HkPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), Player.Listener {

    /**
     * Set by callers. This class only reads it, pauses or plays it, and sets it back to null in
     * release.
     */
    var player: ExoPlayer? = null

    /**
     * These lookups resolve on first access and throw if the ID is absent. They are valid only
     * after the inflate in init, which runs before renderContainer is first used.
     */
    private val coverIv: ImageView by lazy { requireViewById(R.id.iv_cover) }
    private val playBtn: ImageView by lazy { requireViewById(R.id.iv_play) }
    private val progressBar: ProgressBar by lazy { requireViewById(R.id.progress_bar) }
    private val renderContainer: FrameLayout by lazy { requireViewById(R.id.render_container) }

    /**
     * Either a SurfaceRenderView or a TextureRenderView. The lifecycle and release code cast it to
     * RenderView, so the chosen class must implement that interface.
     */
    private val renderView: View

    /** 圆角半径 (px)，0 表示不裁剪 */
    internal var cornerRadius: Float = 0f

    /**
     * Invoked on every automatic transition seen by onPositionDiscontinuity, not just the first.
     */
    var onPlayEndOneTimes: (() -> Unit)? = null

    /**
     * When true, taps go to customAction, and nothing in this class changes playBtn visibility.
     */
    var customControl = false
    var customAction: (() -> Unit)? = null

    /**
     * Gates both the auto-play on resume and the auto-pause on pause.
     */
    var autoPauseWhenActivityStop = true


    init {
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.HkPlayerView)
        // Styleable index 1 defaults to 1, so the texture path is used unless the attribute is 0.
        // Index 0 is the corner radius in px, defaulting to 0.
        val render = ta.getInt(1, 1)
        cornerRadius = ta.getDimension(0, 0f)
        // Recycled right after both values are read.
        ta.recycle()

        // 有圆角时需要 TextureView 才能裁剪，此时不使用 SurfaceView
        val useSurfaceView = render == 0 && !(cornerRadius > 0f)

        // Attaches to this view, which lets the lazy requireViewById lookups find the children.
        LayoutInflater.from(context).inflate(com.cyberia.gartelin.R.layout.layout_hk_player_view, this, true)

        // For example, render 0 with cornerRadius 0 gives a SurfaceRenderView, while render 0 with
        // cornerRadius 8 gives a TextureRenderView.
        renderView = if (useSurfaceView) {
            SurfaceRenderView(context).apply {
                holder.addCallback(SurfaceCallback(this))
            }
        } else  TextureRenderView(context)

        renderContainer.addView(renderView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // 初始化圆角裁剪
        if (cornerRadius > 0f) {
            // Clips the whole player view, cover and button included, to the rounded outline.
            clipToOutline = true
            outlineProvider = CornerOutlineProvider(this)
            invalidateOutline()
        }

        // 点击切换播放/暂停；自定义控制时交给外部处理
        ClickDebounceUtils.hookSetOnClickListener(this) {
            if (customControl) {
                customAction?.invoke()
            } else {
                // When there is no player, or it is not playing, the run branch executes. With no
                // player it only hides the play button.
                player?.takeIf { it.isPlaying }?.let {
                    // onIsPlayingChanged ignores false, so the play button is shown here rather
                    // than by the listener.
                    it.pause()
                    playBtn.visibility = VISIBLE
                } ?: run {
                    player?.play()
                    playBtn.visibility = GONE
                }
            }
        }
    }

    ////////////////////// 生命周期代理 //////////////////////

    override fun onAttachedToWindow() {
        // Only an AppCompatActivity context gets lifecycle handling. Removal on detach keeps one
        // registration per attachment.
        super.onAttachedToWindow()
        (context as? AppCompatActivity)?.lifecycle?.addObserver(activityLifecycleListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as? AppCompatActivity)?.lifecycle?.removeObserver(activityLifecycleListener)
    }

    /**
     * Initialized after the init block runs, so init must not reference it. It is first used at
     * attach time.
     */
    private val activityLifecycleListener = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            // Resume only acts when there is a player that is not already playing.
            player?.let { ep ->
                if (!ep.isPlaying && autoPauseWhenActivityStop) {
                    // play() is called only when the render view reports available. The play button
                    // is hidden either way unless customControl is set.
                    if ((renderView as RenderView).isAvailable()) {
                        // If the render view reports unavailable, playback stays paused but the
                        // play button is still hidden.
                        ep.play()
                    }
                    if (!customControl) {
                        playBtn.visibility = GONE
                    }
                }
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            // Only a playing player is paused. The button is shown so a tap can restart it.
            if (autoPauseWhenActivityStop) {
                player?.let { ep ->
                    if (ep.isPlaying) {
                        ep.pause()
                        if (!customControl) {
                            playBtn.visibility = VISIBLE
                        }
                    }
                }
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            // No playback handling on stop; pausing is done in onPause.
            super.onStop(owner)
        }
    }

    ////////////////////// 公共 API //////////////////////

    /** 显示封面图 */
    fun bindCover(info: CoverInfo) {
        // Skips loading into a destroyed activity.
        if (context is Activity && (context as Activity).isDestroyed) {
            return
        }
        // A null url returns without touching the cover's visibility.
        val url = info.url ?: return
        coverIv.visibility = VISIBLE
        // The size is the view's current width and height, which are 0 before the first layout
        // pass.
        coverIv.loadImage(url, size = Size(width, height))
    }

    /** 释放播放器 */
    fun release() {
        // With no player set, only the cover is made visible again.
        player?.let { ep ->
            (renderView as RenderView).detachPlayer()
            ep.removeListener(this)
            player = null
        }
        coverIv.visibility = VISIBLE
    }

    /** 设置圆角半径（px），小于 0 时按 0 处理 */
    fun setCornerRadius(radiusPx: Float) {
        // For example, -5 becomes 0 and disables clipping, while 12 keeps a 12px rounded outline.
        val clamped = radiusPx.coerceAtLeast(0f)
        // An unchanged radius returns early, so the outline provider is not rebuilt.
        if (cornerRadius == clamped) return
        cornerRadius = clamped
        if (!(clamped > 0f)) {
            // Restores the default rectangular outline and turns clipping off.
            clipToOutline = false
            outlineProvider = ViewOutlineProvider.BOUNDS
            invalidateOutline()
            return
        }
        clipToOutline = true
        outlineProvider = CornerOutlineProvider(this)
        invalidateOutline()
    }

    /** 设置圆角半径（dp），自动转换为 px */
    fun setCornerRadiusDp(dp: Float) {
        // For example, 8dp at density 2.75 becomes 22px.
        setCornerRadius(dp * resources.displayMetrics.density)
    }

    ////////////////////// ExoPlayer Listener //////////////////////

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Only buffering (2) and ready (3) are handled. Any other state leaves the views as they
        // are.
        when (playbackState) {
            // 缓冲中
            2 -> progressBar.visibility = VISIBLE
            // 就绪
            3 -> {
                // Once ready, the spinner and cover are hidden; the play button is hidden too
                // unless customControl is set.
                progressBar.visibility = GONE
                coverIv.visibility = GONE
                if (!customControl) {
                    playBtn.visibility = GONE
                }
            }
        }

    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Only the transition to playing is handled, so pause paths set the button themselves.
        if (isPlaying) {
            progressBar.visibility = GONE
            coverIv.visibility = GONE
            if (!customControl) {
                playBtn.visibility = GONE
            }
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // Runs only when playback reaches the end of an item and moves on automatically.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            // This fires for every automatic move, such as each loop when the player repeats an
            // item.
            onPlayEndOneTimes?.invoke()
        }
    }

    companion object
}
