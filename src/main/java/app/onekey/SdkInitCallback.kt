package app.onekey

import androidx.room.OneKeyInitHandler
import com.chuanglan.shanyan_sdk.listener.InitListener

/**
 * 闪验 SDK 初始化结果：1022 为成功，此时标记 [OneKeyServiceImpl.initialized]；结果交给 callback。
 */
internal class SdkInitCallback(
    private val service: OneKeyServiceImpl,
    private val callback: OneKeyInitHandler,
) : InitListener {
    override fun getInitStatus(code: Int, result: String?) {
        val ok = code == 1022
        if (ok) service.initialized = true
        callback.invoke(ok)
    }
}
