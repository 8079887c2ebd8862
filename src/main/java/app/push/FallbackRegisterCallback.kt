/*
 * Handles the result of a retried registration. It is built with only the manager and a context,
 * so it reads the config and success callback from the manager. On failure it schedules another
 * retry, so retries repeat every retryDelayMs until one succeeds.
 */
package app.push

import android.content.Context
import com.umeng.message.api.UPushRegisterCallback

/**
 * 重试时使用的注册回调
 */
internal class FallbackRegisterCallback(
    private val manager: PushManager,
    private val context: Context
) : UPushRegisterCallback {

    override fun onSuccess(deviceToken: String) {
        manager.failureCount = 0

        val vendorConfig = manager.config?.vendorConfig
        // When the manager holds no config, the vendor hook is skipped but the token is still
        // reported.
        if (vendorConfig != null) {
            PushRegistry.onInitialized?.invoke(context, vendorConfig)
        }

        manager.onRegistered?.invoke(deviceToken)
    }

    override fun onFailure(errorCode: String, errorMessage: String) {

        manager.failureCount++
        val delay = manager.retryDelayMs
        val seconds = delay / 1000

        manager.handler.postDelayed(manager::reRegisterUMPush, delay)
    }
}
