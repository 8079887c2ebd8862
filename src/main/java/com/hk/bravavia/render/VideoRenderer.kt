/*
 * Wraps an ExoPlayer that decodes video onto an Android Surface and passes its first-frame and
 * video-size events to a GL renderer. Every player call goes through launch on a main-thread
 * scope, so calls run in the order they were made, after the player created in init. attachSurface
 * and detachSurface bind and unbind the output surface, and dispatchFrame runs work only while a
 * valid surface is attached. release shuts playback down once; after that, attach, dispatchFrame
 * and further releases return early. preparePlayer loads a MediaData list and stores each entry's
 * loop flag as the media item tag, which onMediaItemTransition reads to set repeat mode per item.
 */
package com.hk.bravavia.render

import android.net.Uri
import android.view.Surface
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import app.media.MediaData
import app.base.ApplicationHolder
import app.placeholder.PlaceholderHolder
import app.player.ExoPlayerFactory
import com.hk.bravavia.render.gl.RenderRunnable
import com.hk.bravavia.render.gl.RendererListenerImpl
import com.hk.bravavia.render.gl.SurfaceSizeUpdater
import java.util.Objects
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class VideoRenderer :
    Player.Listener,
    PlaceholderHolder,
    CoroutineScope {
    private var surface: Surface? = null
    private var released = false

    lateinit var player: ExoPlayer

    /**
     * Launched blocks run on the main thread; SupervisorJob keeps one failed block from cancelling
     * the others, and the empty handler drops its exception.
     */
    private val scope = CoroutineScope(
        SupervisorJob() +
                Dispatchers.Main +
                CoroutineExceptionHandler { _, _ -> }
    )

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /** Media prepared ahead of its playback, cleared when that playback starts. */
    var playlist: MediaData? = null

    var glRenderer: RendererListenerImpl? = null

    /**
     * Player creation is itself launched, so player stays unassigned until this block runs; later
     * launches queue behind it, but a direct read of player before then would throw.
     */
    init {
        // 初始化播放器
        this.launch {
            player = ExoPlayerFactory.createPlayer(ApplicationHolder.getApplication(), "SingleBufferPlayer", 2)
            player.addListener(this@VideoRenderer)
        }
    }

    fun attachSurface(surface: Surface) {
        if (released) return
        this.surface = surface

        // 将播放器绑定到 Surface
        this.launch {
            player.setVideoSurface(surface)
        }

        surface.isValid
    }

    fun detachSurface() {
        // The field is cleared even after release; the player call is skipped once released or if
        // the player was never created.
        surface = null

        if (released) return
        if (!::player.isInitialized) return

        this.launch {
            player.clearVideoSurface()
        }
    }

    /**
     * Hands the event to the renderer through its handler instead of calling it from this player
     * callback; nothing happens while glRenderer is null.
     */
    override fun onRenderedFirstFrame() {
        glRenderer?.let {
            val renderer = it.renderer
            renderer.handler.post(RenderRunnable(renderer, 2))
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        val width = videoSize.width
        val height = videoSize.height
        glRenderer?.let {
            val renderer = it.renderer
            renderer.handler.post(SurfaceSizeUpdater(renderer, width, height))
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {}

    /**
     * Reads the loop flag that preparePlayer stored as the tag. Only a Boolean true gives
     * REPEAT_MODE_ONE; a null item, a missing tag or any other tag type gives OFF.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // 标签中保存的是该条目是否循环播放
        val tag = player.currentMediaItem?.localConfiguration?.tag
        val uri = player.currentMediaItem?.localConfiguration?.uri
        Objects.toString(uri)
        Objects.toString(tag)
        when ((tag as? Boolean) == true) {
            true -> player.repeatMode = Player.REPEAT_MODE_ONE
            false -> player.repeatMode = Player.REPEAT_MODE_OFF
        }
    }

    fun dispatchFrame(action: () -> Unit) {
        if (released) return
        // Surface validity is checked only when this is called; the action itself runs later on
        // the main thread.
        if (surface == null || surface!!.isValid.not()) return
        this.launch {
            action()
        }
    }

    /**
     * 暂停/恢复播放
     */
    fun setPlaybackEnabled(enabled: Boolean) {
        this.launch {
            if (enabled) player.play() else player.pause()
        }
    }

    fun release() {
        // The released flag turns repeated calls into no-ops and makes attachSurface and
        // dispatchFrame return early afterward.
        if (released) return
        released = true
        surface = null
        this.launch {
            player.release()
        }
    }

    companion object {
        fun preparePlayer(player: ExoPlayer, playlist: MediaData) {
            // Entries without a path get a null URI, and each entry's isLoop becomes the tag read
            // back in onMediaItemTransition.
            val list = playlist.list.map { mediaItem ->
                MediaItem.Builder()
                    .setUri(mediaItem.path?.let { Uri.parse(it) })
                    .setTag(mediaItem.isLoop)
                    .build()
            }
            player.setMediaItems(list)
            // Only the first entry sets the starting repeat mode; an empty list gives OFF.
            player.repeatMode = if (
                playlist.list.firstOrNull()?.isLoop == true
            ) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            // Prepares without starting, so buffering begins but playback waits for play(), which
            // setPlaybackEnabled(true) calls.
            player.setPlayWhenReady(false)
            player.prepare()
        }
    }
}
