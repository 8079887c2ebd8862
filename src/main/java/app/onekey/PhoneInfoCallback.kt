package app.onekey

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import kotlinx.coroutines.internal.PreCheckResultForwarder

/**
 * 闪验预取号结果：1022 为支持一键登录。结果缓存到 [OneKeyServiceImpl.cachedResult] 并交给 callback。
 */
internal class PhoneInfoCallback(
    private val service: OneKeyServiceImpl,
    private val callback: PreCheckResultForwarder,
) : GetPhoneInfoListener {
    override fun getPhoneInfoStatus(code: Int, result: String?) {
        val supported = code == 1022
        service.cachedResult = supported
        callback.invoke(supported)
    }
}
