/*
 * Base activity that draws behind transparent status and navigation bars, forces light mode with
 * dark bar icons, and pads the first child of the content frame so it stays clear of the bars.
 * onCreate prepares the window. onPostCreate runs after the subclass has set its content view and
 * attaches an insets listener that calls applyWindowInsets on every dispatch.
 */
package app.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.hk.dordarex.guide.activity.GuideActivity
import com.hk.quademex.utils.getStatusBarHeight

open class EdgeToEdgeActivity : AppCompatActivity() {
    
    /**
     * Declared final so subclasses cannot override it; both branches are empty, and every event
     * goes on to the superclass.
     */
    final override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
            
            }
            
            MotionEvent.ACTION_UP -> {
            
            }
        }
        return super.dispatchTouchEvent(ev)
    }
    
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 始终使用浅色模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        val window = window
        val decorView = window.decorView
        // Lets content lay out under the system bars, so only the padding set in applyWindowInsets
        // keeps it off them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 设置状态栏、导航栏的颜色
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            // 去除状态栏、导航栏的对比度背景
            window.isStatusBarContrastEnforced = false
            window.isNavigationBarContrastEnforced = false
            
        }
        
        // 允许内容延伸到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 30 the window may use cutouts on every edge; on API 28 and 29 it may use
            // only the short edges.
            val cutoutMode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                else WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            if (window.attributes.layoutInDisplayCutoutMode != cutoutMode) {
                window.attributes = window.attributes.apply { layoutInDisplayCutoutMode = cutoutMode }
            }
        }
        
        
        val windowInsetsController = WindowInsetsControllerCompat(window, decorView) // 使其能在版本低的系统也生效
        
        
        windowInsetsController.isAppearanceLightStatusBars = true
        windowInsetsController.isAppearanceLightNavigationBars = true
        
    }
    
    final override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        
        
        val findViewById: ViewGroup = findViewById<ViewGroup>(android.R.id.content)!!
        
        // If the content frame has no child yet, no listener is attached; the insets are returned
        // unchanged rather than consumed.
        findViewById.getChildAt(0)?.let { contentView ->
            ViewCompat.setOnApplyWindowInsetsListener(contentView) { view, insets ->
                applyWindowInsets(view, insets)
                insets
            }
        }
    }
    
    open fun applyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ) {
        
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Example: with gesture navigation the tappable bottom inset is 0, so the bottom padding
        // stays at bottomOffset (0); with a 126 px button bar, the bottom padding becomes 126.
        val tappableElementInsets = insets.getInsets(WindowInsetsCompat.Type.tappableElement())
        // 只有存在可点击的导航栏时才加上系统栏底部高度
        val paddingBottom =
            if (tappableElementInsets.bottom==0) bottomOffset else bottomOffset + systemBarsInsets.bottom
        
        // 系统栏顶部高度过小时改用状态栏高度
        val statusBarHeight = systemBarsInsets.top.let { if (it>30) it else getStatusBarHeight() }
        // A top inset of 30 or less is replaced by getStatusBarHeight(); the guide screen gets
        // only topOffset at the top.
        view.setPadding(view.paddingStart, if (isGuideActivity()) topOffset else statusBarHeight + topOffset, view.paddingEnd, paddingBottom)
        
        
        val imeAnimation = insets.getInsets(WindowInsetsCompat.Type.ime())
        findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)?.let {
            // 内容视图变化时，重置旧视图的位移
            if (contentView !== it) {
                contentView?.translationY = 0f
                contentView = it
            }
        }
    }
    
    open fun isGuideActivity(): Boolean {
        return this is GuideActivity
    }
    
    
    companion object {
        const val NO_FLAGS = 0
    }
    
    /**
     * The content child seen on the last insets pass, used to notice when it has been replaced.
     */
    private var contentView: View?=null
    
    /**
     * Both offsets are lazily fixed at 0, so the padding comes only from the system insets.
     */
    private val topOffset by lazy {
        0
    }
    
    private val bottomOffset by lazy {
        0
    }
}
