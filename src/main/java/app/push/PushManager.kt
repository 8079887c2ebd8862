/*
 * Holds push state shared with the register callbacks: context, config, success callback, click
 * factory and agent, plus a failure counter and a main-thread handler. initUMPush sets up the SDK
 * and registers with the callback it is given. After a failure, the callbacks post
 * reRegisterUMPush, which calls initUMPush again with a FallbackRegisterCallback. A new agent or
 * clickFunction reaches the SDK only once updateClickHandler runs.
 */
package app.push

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.hk.dordarex.mine.vm.LambdaDispatcher
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback

class PushManager : PushProvider {
    var context: Context? = null
    var config: PushConfig? = null
    var onRegistered: LambdaDispatcher? = null
    var clickFunction: ((Context, Map<String, String>) -> Intent)? = null
    var agent: PushAgent? = null

    val handler = Handler(Looper.getMainLooper())
    var failureCount = 0
    val retryDelayMs = 30_000L

    fun updateClickHandler() {
        agent?.let { agent ->
            val function = clickFunction
            if (function == null) {
                // A null factory clears any click handler installed earlier.
                agent.notificationClickHandler = null
                return
            }
            agent.notificationClickHandler = ClickHandler(function)
        }
    }

    internal fun reRegisterUMPush() {
        val counter = failureCount
        // A success sets the count back to 0, so a retry posted before that success stops here.
        if (counter <= 0) return

        // Returns without retrying while no context or config has been stored.
        val app = context?.applicationContext as? Application ?: return
        initUMPush(app, config ?: return, FallbackRegisterCallback(this, app))
    }

    /**
     * 初始化友盟推送并注册，注册结果交给 [callback]。
     */
    internal fun initUMPush(application: Application, config: PushConfig, callback: UPushRegisterCallback) {
        UMConfigure.init(application, config.appKey, config.channel, UMConfigure.DEVICE_TYPE_PHONE, config.appSecret)
        PushAgent.getInstance(application).register(callback)
    }

    fun bindAlias(application: Application, alias: String) {
        PushAgent.getInstance(application).setAlias(alias, "uid") { isSuccess, message ->
        }
    }
}
