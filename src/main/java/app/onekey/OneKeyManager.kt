package app.onekey

import app.prefs.ActionHandler
import kotlinx.coroutines.internal.PreCheckResultForwarder

/**
 * 一键登录管理器。
 *
 * 持有唯一的 service 实例。
 */
object OneKeyManager {

    @Volatile
    var service: OneKeyService = UnavailableOneKeyService()

    /**
     * 预加载手机号。
     */
    fun prefetchPhoneInfo() {
        // The precheck goes to whichever service is current at call time.
        val handler = ActionHandler(13)
        service.preCheck(PreCheckResultForwarder(handler, 1))
    }

    /**
     * 缓存的一键登录支持结果。null 表示未知。
     */
    @Volatile
    var cachedSupported: Boolean? = null
}
