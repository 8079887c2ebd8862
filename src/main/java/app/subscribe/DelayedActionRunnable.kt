/*
 * Runs callback when executed and exposes view as a property.
 */
package app.subscribe

import android.view.View

/**
 * 持有 View 的 Runnable：执行时调用回调。
 */
internal class DelayedActionRunnable(
    val view: View,
    private val callback: () -> Unit
) : Runnable {

    override fun run() = callback.invoke()
}
