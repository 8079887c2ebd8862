/*
 * Shows one fixed toast string when a coroutine it is installed in fails; it uses the given
 * activity only to look up that string.
 */
package com.hk.dordarex.splash

import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LaunchErrorHandler(
    private val activity: SplashActivity,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * The exception and context are ignored, so every failure shows the same text.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        showToast(activity.getString(R.string.cw_album_load_failed_retry))
    }
}
