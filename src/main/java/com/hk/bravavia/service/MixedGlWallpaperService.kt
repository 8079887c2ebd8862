/*
 * Wallpaper service whose engine drives a lazily created GL renderer that does its work on its own
 * handler thread. Surface size changes are debounced on the main thread through a DelayedTask;
 * sizes already recorded in CollectedSizes wait 20 ms and new ones 100 ms. Size updates are posted
 * to the renderer handler and then the last media is reloaded with forceRender so it is drawn
 * again at the new size. releaseRenderer marks the renderer released, and later size posts check
 * that flag.
 */
package com.hk.bravavia.service

import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import app.media.MediaData
import app.cache.CollectedSizes
import app.cache.SizeSupport
import com.hk.ui.widget.DelayedTask
import com.hk.bravavia.render.gl.GlRendererState
import androidx.room.support.MergedArgFunction
import com.hk.bravavia.render.gl.GlWallpaperRenderer
import com.hk.bravavia.render.gl.RenderRunnable
import com.hk.bravavia.render.gl.SurfaceChangeRunnable
import com.hk.bravavia.render.gl.SurfaceSizeUpdater
import kotlinx.coroutines.cancel

/**
 * 提供基于OpenGL ES的动态壁纸功能，支持多种策略的动态壁纸引擎实现。
 */
class MixedGlWallpaperService : AbstractDynamicWallpaperService() {

    /**
     * 支持混合渲染的OpenGL动态壁纸引擎实现。
     */
    inner class MixedGlEngine : DynamicEngine() {

        /*--------------------------- 成员变量 ---------------------------------*/

        /**
         * Held per engine, so a preview engine and the live engine each reload their own media. It
         * is volatile because several threads read and write it.
         */
        @Volatile
        private var latestMedia: MediaData? = null

        // OpenGL 渲染器（懒加载）
        private val rendererLazy = lazy { GlWallpaperRenderer(this@MixedGlWallpaperService, MergedArgFunction(branch = 18, captured = this)) }

        // Surface 尺寸：记录当前 surface 宽高
        private var surfaceWidth = 0
        private var surfaceHeight = 0

        //主线程 Handler，用于延迟处理 surface 变化
        private val handler = Handler(Looper.getMainLooper())

        // Surface 尺寸变化任务
        internal var pendingSizeChange: DelayedTask? = null

        /*------------------- 媒体文件相关操作 -----------------------*/
        /**
         * 保存最新媒体
         */
        override fun storeMedia(mediaData: MediaData){
            // The base call queues the media only while the surface is not ready; the preload
            // always happens.
            super.storeMedia(mediaData)
            getRenderer().preload(mediaData)
        }


        /**
         * 更新渲染尺寸，包括Surface尺寸、媒体重新加载等
         */
        public override fun updateSurfaceSize() {
            // 1. 获取 surface 实际尺寸（px）
            val rect = surfaceHolder.surfaceFrame
            // Falls back to 1×1 when the frame is null.
            val initWidth = rect?.width() ?: 1
            val initHeight = rect?.height() ?: 1

            surfaceWidth = initWidth
            surfaceHeight = initHeight

            //3 记录surface 尺寸
            CollectedSizes.recordSize(initWidth, initHeight)
            val renderer = getRenderer()
            val surface = surfaceHolder.surface
            // Nothing is posted to a released renderer.
            if (!renderer.released) {
                renderer.handler.post(SurfaceChangeRunnable(renderer, surface, initWidth, initHeight))
            }

            // 8. 重新加载已缓存的媒体，使渲染器适配新 surface 尺寸
            latestMedia?.let { media ->
                loadMedia(media.copy(forceRender = true))
            }
        }

        /**
         * 加载媒体数据到渲染器
         */
        override fun loadMedia(mediaData: MediaData){
            // Lists that are empty or contain a blank path are ignored, and currentMedia stays
            // unchanged.
            mediaData.list.let { items ->
                //1 不支持渲染的媒体
                if(items.isEmpty()){
                    return
                }
                // 检查路径有效性
                if(items.any { it.path.isBlank() }){
                    return
                }
                //同步尺寸信息
                surfaceHolder.surfaceFrame?.let { rect ->
                    val width = rect.width()
                    val height = rect.height()
                    // Pushes the size to the renderer only when it is supported and differs from
                    // the last one seen, so an unchanged frame posts nothing.
                    if(SizeSupport.isSupportedSize(width, height) && (width != surfaceWidth || height != surfaceHeight)){
                        surfaceWidth = width
                        surfaceHeight = height
                        val renderer = getRenderer()
                        if (!renderer.released) {
                            renderer.handler.post(SurfaceSizeUpdater(width, height, renderer))
                        }
                    }
                }

                //2 检测是否重复
                if(currentMedia !== mediaData || mediaData.forceRender){
                    //初始化当前媒体信息
                    currentMedia = mediaData
                    //初始化最新媒体信息
                    latestMedia = mediaData.copy(forceRender = false)

                    // forceRender: 强制重新渲染（如尺寸刷新、重绘）
                    getRenderer().render(mediaData)
                }
            }
        }


        /*--------------------------- 渲染控制 ---------------------------------*/


        override fun pauseRendering() {
            getRenderer().videoRenderer.setPlaybackEnabled(false)
        }

        override fun resumeRendering() {
            val renderer = getRenderer()
            // Resume and wake only restart playback in VIDEO mode, while pause and suspend always
            // stop it.
            if (renderer.state.mode != GlRendererState.RenderMode.VIDEO) return
            renderer.videoRenderer.setPlaybackEnabled(true)
        }

        override fun suspendRendering() {
            getRenderer().videoRenderer.setPlaybackEnabled(false)
        }

        override fun wakeRendering() {
            val renderer = getRenderer()
            if (renderer.state.mode != GlRendererState.RenderMode.VIDEO) return
            renderer.videoRenderer.setPlaybackEnabled(true)
        }

        //释放渲染器
        override fun releaseRenderer() {
            // A queued size task is removed first so it cannot run after release.
            pendingSizeChange?.let {
                handler.removeCallbacks(it)
            }

            // getRenderer creates the renderer if it was never used. The released flag makes a
            // second call return at once.
            val renderer = getRenderer()
            if(renderer.released) return
            renderer.released = true
            renderer.scope.cancel()
            renderer.handler.post(RenderRunnable(renderer, 0))
        }

        /**
         * Tells the system that the colours of the shown wallpaper changed, so it asks
         * onComputeColors again.
         */
        fun updateWallpaperBackgroundColor() {
            notifyColorsChanged()
        }

        private fun getRenderer() : GlWallpaperRenderer {
            return rendererLazy.value
        }

        //以固定尺寸触发 surface 尺寸变化处理
        override fun refreshSurface() {
            // Calls onSurfaceChanged with fixed values, so these go through the same support check
            // and debounce.
            onSurfaceChanged(surfaceHolder, 0, 2340, 1080)
        }

        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            if(!SizeSupport.isSupportedSize(width, height)){
                return
            }

            //尺寸未发生变化
            if (width == surfaceWidth && height == surfaceHeight && pendingSizeChange == null) {
                return
            }
            // Debounces changes: for 1080×2340 followed by 2340×1080 within the delay, the first
            // task is removed and only the second runs.
            pendingSizeChange?.let { handler.removeCallbacks(it) }

            /*-----------------尺寸处理逻辑---------------------------*/
            val synchronizedSet = synchronized(CollectedSizes.lock) { CollectedSizes.sizes.toSet() }
            var isCached = false
            //是否为缓存尺寸
            if(synchronizedSet.isNotEmpty()){
                isCached = synchronizedSet.any { it.width == width && it.height == height }
            }

            //未缓存的尺寸延迟更久
            val delayTime = if (isCached) 20L else 100L

            pendingSizeChange = DelayedTask(this, width, height, this@MixedGlWallpaperService, isCached, delayTime)
            handler.postDelayed(
                pendingSizeChange!!, delayTime
            )
        }



        /**
         * 当系统要求重绘表面时调用，
         * 重新绘制当前媒体 (surface 实际尺寸)，
         * 使用最新存储的 currentMedia
         */
        override fun onSurfaceRedrawNeeded(holder: SurfaceHolder?) {
            // 如果有未处理的尺寸任务，立即执行
            pendingSizeChange?.let {
                // Runs a pending size task at once so the redraw below uses the new size rather
                // than waiting out the delay.
                handler.removeCallbacks(it)
                it.run()
            }

            super.onSurfaceRedrawNeeded(holder)
            // Forces a redraw of the current media even though it is the same object.
            currentMedia?.let { media ->
                loadMedia(media.copy(forceRender = true))
            }
        }

    }
    override fun createEngine(): DynamicEngine = MixedGlEngine()

}
