/*
 * Shows a live wallpaper that paints one bitmap, loaded from the path WallpaperSettings holds,
 * onto the wallpaper surface. The static helpers check whether this app's package is the active
 * live wallpaper. If it is, changeWallpaper sends an app-private broadcast; if not, it opens the
 * system picker. onCreate registers a receiver, and that receiver holds one engine. onCreateEngine
 * and the engine's onDestroy keep that reference on the newest engine still alive, so the
 * broadcast redraws it. Each engine also draws once when its surface is created.
 */
package com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.WindowManager
import androidx.annotation.Nullable
import androidx.core.content.ContextCompat
import unnamed.BitmapUtils
import unnamed.Logger
import unnamed.ToastUtils
import unnamed.WallpaperSettings

/**
 * 动态壁纸，需要继承WallpaperService
 */
class LiveWallpaperService : WallpaperService() {
    companion object {
        private const val TAG = "SetWallpaper-Live"
        private const val ACTION_CHANGE_WALLPAPER = "com.hk.alrevo.android.change_wallpaper"//动态壁纸改变自身

        @JvmStatic
        fun isNotCurrentWallpaper(context: Context): Boolean {
            val wallpaperManager = WallpaperManager.getInstance(context)
            if (wallpaperManager != null) {
                // getWallpaperInfo is null when the current wallpaper is not a live one, such as a
                // still image, so that case returns true.
                val wallpaperInfo = wallpaperManager.getWallpaperInfo()
                // Returns false only when the active live wallpaper has a non-empty package name
                // equal to this app's package.
                if (wallpaperInfo != null && !TextUtils.isEmpty(wallpaperInfo.getPackageName())
                        && context.getPackageName() == wallpaperInfo.getPackageName()) {
                    return false
                }
            }
            return true
        }

        /**
         * @return true 只是要换了壁纸
         * false 弹出了系统界面，供你选择壁纸
         */
        @JvmStatic
        fun changeWallpaper(context: Context): Boolean {
            // Returns true once the broadcast is sent, not once drawing has happened; the running
            // service's receiver does the redraw.
            val notCurrentWallpaper = isNotCurrentWallpaper(context)
            if (!notCurrentWallpaper) {
                val intent = Intent()
                intent.setAction(ACTION_CHANGE_WALLPAPER)
                context.sendBroadcast(intent)
                return true
            } else {
                openLiveWallpaperPicker(context)
                return false
            }
        }

        @JvmStatic
        fun openLiveWallpaperPicker(context: Context) {
            try {
                val intent: Intent
                // Below API 16 only the generic live-wallpaper chooser is opened. From 16 on, the
                // intent names this service, so the system opens its preview directly.
                if (Build.VERSION.SDK_INT < 16) {
                    intent = Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                } else {
                    intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                    val cn = ComponentName(context, LiveWallpaperService::class.java)
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn)
                    // The new-task flag lets a context that is not an activity start the picker.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (anf: ActivityNotFoundException) {
                // When no activity handles the intent, the user gets a toast and no exception
                // leaves this method.
                ToastUtils.showToast(context, "设置壁纸失败")
            }

        }
    }

    /**
     * Holds the most recently created engine that is still running, so broadcasts redraw that one
     * engine even when an earlier one is still running.
     */
    private var engine: WallpaperEngine? = null
    /**
     * Every engine created and not yet destroyed, in creation order; used to pick the next target
     * when the current one is destroyed.
     */
    private val engines = mutableListOf<WallpaperEngine>()
    var receiver: CustomBroadReceiver? = null

    /**
     * 主要利用该方法去实例化自定以继承Engine的类，创建出来的Engine都可以拿到的
     */
    override fun onCreateEngine(): Engine {
        Logger.log(TAG, "LiveWallpaperService onCreateEngine()")
        engine = WallpaperEngine()
        // The newest engine becomes the broadcast target, so a preview engine created after the
        // home-screen engine takes over redraws.
        engines.add(engine!!)
        // The receiver exists only after the service's onCreate; if no receiver exists yet,
        // onCreate hands it the engine instead.
        if (receiver != null) {
            receiver!!.setEngine(engine!!)
        }
        return engine!!
    }

    override fun onCreate() {
        super.onCreate()
        Logger.log(TAG, "LiveWallpaperService onCreate()")
        try {
            receiver = CustomBroadReceiver()
            if (engine != null) {
                receiver!!.setEngine(engine!!)
            }
            // Any registration failure is swallowed, so the receiver can exist without being
            // registered; the matching unregister failure is swallowed too.
            // Not exported: the change broadcast comes from this app only (and from API 34 on a
            // run-time receiver must say so, or registering it fails).
            ContextCompat.registerReceiver(this, receiver, IntentFilter(ACTION_CHANGE_WALLPAPER), ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (e: Exception) {
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log(TAG, "LiveWallpaperService onDestroy()")
        try {
            // Unregistering a receiver that was never registered throws, and that throw is
            // swallowed here.
            unregisterReceiver(receiver)
        } catch (e: Exception) {
        }

    }

    inner class WallpaperEngine : Engine() {

        fun drawWallpaper(init: Boolean) {
            // The bitmap is loaded anew on every call from the current path, so a broadcast sent
            // after the path changes shows the new image.
            val bitmap = BitmapUtils.load(WallpaperSettings.instance().getWallpaperPath())
            if (bitmap != null && !bitmap.isRecycled()) {
                try {
                    val canvas: Canvas
                    // From API 26 a hardware-accelerated canvas is locked; older versions use the
                    // software canvas.
                    if (Build.VERSION.SDK_INT >= 26) {
                        canvas = surfaceHolder.lockHardwareCanvas()
                    } else {
                        canvas = surfaceHolder.lockCanvas()
                    }
                    Logger.log(TAG, "wallpaper: bitmap==null :" + (bitmap == null))
                    // Drawn at the top-left with no scaling, so only the part of the bitmap that
                    // overlaps the surface is visible.
                    canvas.drawBitmap(bitmap, 0f, 0f, Paint(Paint.ANTI_ALIAS_FLAG))
                    surfaceHolder.unlockCanvasAndPost(canvas)// 不仅解锁画布，还提交画布内容进行渲染。
                } catch (e: Throwable) {
                    // On any failure the bitmap is recycled; this does no harm because the next
                    // call loads a fresh one.
                    bitmap.recycle()
                }
            }
        }

        /**
         * 在此回调可以获取wallpaperManager等信息，一般初始化工作
         */
        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Logger.log(TAG, "WallpaperEngine onCreate,")

            val windowsManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // With offsets and touches turned off, the image stays still while the home screen
            // scrolls.
            setOffsetNotificationsEnabled(false)
            setTouchEventsEnabled(false)

        }

        /**
         * 是否可见或者说活跃（不可见，有可能被覆盖），显示、消失回调
         * WallpaperManager的draw绘制时，不可见可以不绘制
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            Logger.log(TAG, "WallpaperEngine onVisibilityChanged,$visible")
        }

        override fun onDestroy() {
            super.onDestroy()
            Logger.log(TAG, "WallpaperEngine onDestroy,")
            // Example: engines A then B exist, so B is the target; when B is destroyed, the target
            // falls back to A and the receiver is pointed at A.
            engines.remove(this)
            if (this@LiveWallpaperService.engine === this) {
                this@LiveWallpaperService.engine = engines.lastOrNull()
                this@LiveWallpaperService.engine?.let { receiver?.setEngine(it) }
            }
        }

        override fun onSurfaceRedrawNeeded(holder: SurfaceHolder) {
            super.onSurfaceRedrawNeeded(holder)
            Logger.log(TAG, "WallpaperEngine onSurfaceRedrawNeeded,")
        }

        /**
         * 在onCreate方法之后调用  多屏切换轮播功能以及横向滚动的偏移值
         */
        override fun onOffsetsChanged(xOffset: Float, yOffset: Float, xOffsetStep: Float, yOffsetStep: Float, xPixelOffset: Int, yPixelOffset: Int) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset)
            Logger.log(TAG, "WallpaperEngine onOffsetsChanged,")
        }

        /**
         * surface 创建后回调  能获取SurfaceHolder
         */
        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            Logger.log(TAG, "WallpaperEngine onSurfaceCreated,")
            // The first draw happens here because locking the holder's canvas needs a surface that
            // exists.
            drawWallpaper(true)
        }

        /**
         * surface 流被销毁回调
         */
        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            Logger.log(TAG, "WallpaperEngine onSurfaceDestroyed,")
        }

        /**
         * 获取系统的颜色，用于在设置壁纸的时候，界面颜色变化
         */
        @Nullable
        override fun onComputeColors(): WallpaperColors? {
            // Returns no colors, so this engine gives the system no color hints.
            return null
        }
    }

    class CustomBroadReceiver : BroadcastReceiver() {
        /**
         * Set by the service; while it is null, broadcasts are ignored.
         */
        private var engine: WallpaperEngine? = null
        fun setEngine(engine: WallpaperEngine) {
            this.engine = engine
        }

        override fun onReceive(context: Context, intent: Intent) {
            // Only the change action triggers a redraw; any other action is ignored.
            if (TextUtils.equals(ACTION_CHANGE_WALLPAPER, intent.getAction())) {
                Logger.log(TAG, "CustomBroadReceiver onReceive()")
                if (engine != null) {
                    engine!!.drawWallpaper(true)
                }
            }
        }
    }
}
