/*
 * Handles a registration result using the PushConfig it was built with. Success clears the
 * manager's failure count, runs PushRegistry's vendor hook if one is set, and passes the token on.
 * Failure counts up and schedules a re-registration.
 */
package app.push

import android.app.Application
import com.hk.dordarex.mine.vm.LambdaDispatcher
import com.umeng.message.api.UPushRegisterCallback

/**
 * 携带推送配置的注册回调
 */
internal class ConfiguredRegisterCallback(
    private val manager: PushManager,
    private val config: PushConfig,
    private val registerCallback: LambdaDispatcher,
    private val application: Application
) : UPushRegisterCallback {

    override fun onSuccess(deviceToken: String) {
        manager.failureCount = 0

        val vendorConfig = config.vendorConfig
        PushRegistry.onInitialized?.invoke(application, vendorConfig)

        registerCallback.invoke(deviceToken)
    }

    override fun onFailure(errorCode: String, errorMessage: String) {
        manager.failureCount++
        val delay = manager.retryDelayMs
        val seconds = delay / 1000

        // The retry runs on the main looper after 30 seconds; if a success has reset failureCount
        // by then, reRegisterUMPush returns without registering.
        manager.handler.postDelayed(manager::reRegisterUMPush, delay)
    }
}
