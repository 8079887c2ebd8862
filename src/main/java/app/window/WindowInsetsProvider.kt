/*
 * Returns the insets of the context's current window metrics wrapped as WindowInsetsCompat.
 */
package app.window

import android.content.Context
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat

object WindowInsetsProvider {
    /**
     * Api 30开始, 引入WindowManager.getCurrentWindowMetrics, 并且在其metrics.windowInsets
     * 里面包含了全类型insets的值
     *
     * @param context Context
     * @return WindowInsetsCompat
     */
    fun getCurrentWindowInsets(context: Context): WindowInsetsCompat {
        val windowManager = context.getSystemService(WindowManager::class.java)
        // The !! throws NullPointerException if the context returns no WindowManager service.
        val windowMetrics = windowManager!!.currentWindowMetrics
        // With a null view, the result is built from the metrics insets alone.
        return WindowInsetsCompat.toWindowInsetsCompat(windowMetrics.windowInsets, null)
    }
}
