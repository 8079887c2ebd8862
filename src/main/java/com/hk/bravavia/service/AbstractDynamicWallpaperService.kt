/*
 * Shared engine layer for the dynamic wallpapers: it defers media until the surface exists, wires
 * the strategy router to the engine and owns the screen, broadcast and gesture helpers. Media
 * comes in through storeMedia and applyMedia; onSurfaceCreated sets surfaceReady and drains what
 * was held back, and subclasses do the real loading and rendering through the abstract hooks.
 * Screen-on/off events come back through ScreenStateListener, which calls the pause, resume,
 * suspend and wake hooks. onDestroy clears surfaceReady and both media slots, releases the helpers
 * and renderer, and unbinds the strategy.
 */
package com.hk.bravavia.service

import android.app.WallpaperColors
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.service.wallpaper.WallpaperService
import android.view.MotionEvent
import android.view.SurfaceHolder
import app.base.ApplicationHolder
import app.media.MediaData
import app.strategy.StrategyRegistry
import app.strategy.WallpaperEventRouter
import contract.StrategyListener
import contract.WallpaperStrategy
import com.hk.bravavia.util.GestureHandler
import com.hk.bravavia.util.WallpaperControllerSelector
import com.hk.bravavia.util.WallpaperSetReceiverRegistrar

abstract class AbstractDynamicWallpaperService : WallpaperService() {

    companion object {
        private const val SP_KEY_WALLPAPER_SET = "sp_key_wallpaper_set"
        private const val SP_KEY_CURRENT_STRATEGY = "current_strategy_type"
        private const val DEFAULT_STRATEGY_TYPE = "preview"
    }

    override fun onCreateEngine() : Engine = createEngine()

    abstract fun createEngine(): AbstractDynamicWallpaperService.DynamicEngine

    /**
     * 动态壁纸引擎公共层
     * 负责普通参数获取、手势事件监听、粘性事件分发逻辑
     */
    abstract inner class DynamicEngine : Engine(), StrategyListener {

        val mediaManager = WallpaperEventRouter(this@AbstractDynamicWallpaperService.applicationContext)
        protected val mainHandler = Handler(Looper.getMainLooper())

        // 当前媒体
        protected var currentMedia: MediaData? = null
        // 手势处理器
        protected var touchHandler: GestureHandler? = null

        // 系统颜色回调缓存
        var wallpaperColors: WallpaperColors? = null

        // Surface 准备状态：true 表示 surface 已可用，可以执行渲染相关操作
        protected var surfaceReady = false

        // 挂起的媒体更新：surface 未就绪时缓存最新值，等 surfaceReady=true 时加载
        protected var pendingMedia: MediaData? = null

        /**
         * Holds the last media passed to storeMedia before the surface existed; onSurfaceCreated
         * replays it through storeMedia.
         */
        protected var queuedMedia: MediaData? = null

        // 屏幕亮灭控制器
        private var screenMonitor: WallpaperControllerSelector? = null

        private var receiverRegistration: WallpaperSetReceiverRegistrar? = null

        /*----------------------- 媒体文件相关操作 -------------------------------*/
        /** 保存最新媒体 */
        override fun storeMedia(mediaData: MediaData){
            // Once the surface is ready this base version stores nothing; subclasses that override
            // it still do their own work.
            if(!surfaceReady){
                queuedMedia = mediaData
            }
        }

        /**
         * 收到媒体数据
         * 根据 surface 就绪状态决定加载或缓存
         */
        override fun applyMedia(media: MediaData){
            // Only the latest media is kept: a second call before the surface is ready replaces
            // the first.
            if(!surfaceReady){
                pendingMedia = media
            }else{
                loadMedia(media)
            }
        }

        /** 加载媒体数据到渲染器 */
        protected abstract fun loadMedia(mediaData: MediaData)

        /*--------------------------- 渲染生命周期管理 ---------------------------------*/

        //暂停渲染
        abstract fun pauseRendering()

        //恢复渲染
        abstract fun resumeRendering()

        //挂起渲染器
        abstract fun suspendRendering()

        //唤醒渲染器
        abstract fun wakeRendering()

        /** 释放渲染器资源 */
        protected abstract fun releaseRenderer()

        /**
         * 更新表面尺寸信息
         */
        protected abstract fun updateSurfaceSize()


        /*--------------------------- 壁纸服务生命周期管理 ---------------------------------*/

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)

            // 启用触摸事件输入
            setTouchEventsEnabled(true)
            // Preview engines skip all of this, so they never mark the wallpaper as set and never
            // get screen or broadcast monitoring. commit writes the flag synchronously.
            if(!isPreview){
                // 记录壁纸已设置
                PreferenceManager.getDefaultSharedPreferences(ApplicationHolder.getApplication())
                    .edit().putBoolean(SP_KEY_WALLPAPER_SET, true).commit()
                //注册屏幕监听器
                screenMonitor = WallpaperControllerSelector(
                    this@AbstractDynamicWallpaperService.applicationContext,
                    ScreenStateListener(this)
                )
                //壁纸监听器
                receiverRegistration = WallpaperSetReceiverRegistrar(
                    this@AbstractDynamicWallpaperService.applicationContext,
                    ReceiverCallbackAdapter(this)
                )
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)

            //注册策略回调监听器
            mediaManager.listener = this
            mediaManager.strategy?.bind(this)
            mediaManager.loadStrategy(
                StrategyRegistry.preferences.value.getString(SP_KEY_CURRENT_STRATEGY, DEFAULT_STRATEGY_TYPE) ?: DEFAULT_STRATEGY_TYPE,
                isPreview
            )
            // Must follow loadStrategy because it decides by the strategy's type.
            initTouchHandler()
            updateSurfaceSize()
            // Set before draining so the replayed storeMedia and loadMedia run against a ready
            // surface instead of queuing again. queuedMedia is handled before pendingMedia.
            surfaceReady = true
            queuedMedia?.let { media ->
                queuedMedia = null
                storeMedia(media)
            }

            pendingMedia?.let { media ->
                pendingMedia = null
                loadMedia(media)
            }
        }

        open fun refreshSurface(){

        }

        /**
         * 销毁当前壁纸服务，包括清除监听器、重置状态、释放资源等
         */
        override fun onDestroy() {
            super.onDestroy()
            // Clearing surfaceReady and the media slots means any applyMedia arriving after this
            // is only cached, not loaded.
            releaseResources()

            // 1. 清空 Handler 回调，避免内存泄漏
            mainHandler.removeCallbacksAndMessages(null)

            // 2. 清除所有广播注册
            releaseResources()

            // 3. 重置关键状态变量
            surfaceReady = false
            pendingMedia = null
            queuedMedia = null
            wallpaperColors = null

            // 4. 开始释放外部资源
            releaseRenderer()
            // 5. 策略相关清理
            mediaManager.strategy?.let {
                it.bind(null)
                it.cleanup()
            }
            mediaManager.strategy = null
            mediaManager.listener = null
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // 预览模式不转发可见性变化
            if(!isPreview){
                // Visibility becomes the screen controller's active flag; the controller is only
                // created for non-preview engines.
                screenMonitor?.controller?.setActive(visible)
            }
        }

        override fun onTouchEvent(event: MotionEvent) {
            touchHandler?.gestureDetector?.onTouchEvent(event)
        }

        /*------------- 壁纸扩展** 收集系统配色 ----------------*/
        override fun onComputeColors(): WallpaperColors? = wallpaperColors ?: super.onComputeColors()

        /*--------------- 手势控制 -------------------*/
        fun initTouchHandler(){
            if(isPreview){
                touchHandler = null
                return
            }
            val strategy = mediaManager.strategy
            //非 WallpaperStrategy 策略则不创建
            if(strategy !is WallpaperStrategy){
                touchHandler = null
                return
            }
            touchHandler = GestureHandler(
                this@AbstractDynamicWallpaperService.applicationContext,
                EngineCallbackAdapter(this)
            )
        }


        /**
         * Unregistering is guarded by the registered flag, and an exception from
         * unregisterReceiver is swallowed, so calling this more than once is harmless. The screen
         * controller is stopped and gestures are dropped as well.
         */
        protected fun releaseResources(){
            //注销广播接收器与屏幕监听器
            receiverRegistration?.let { registrar ->
                if (registrar.registered) {
                    try {
                        registrar.appContext.unregisterReceiver(registrar.receiver)
                    } catch (e: Exception) {
                        // 接收器可能已被注销，忽略
                    }
                    registrar.registered = false
                }
            }
            receiverRegistration = null
            screenMonitor?.controller?.stop()
            screenMonitor = null
            touchHandler = null
        }
    }
}
