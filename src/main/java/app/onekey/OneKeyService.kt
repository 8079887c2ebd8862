package app.onekey

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.room.OneKeyInitHandler
import com.hk.dordarex.login.LoginResultHandler
import kotlinx.coroutines.internal.PreCheckResultForwarder

/**
 * 闪验一键登录服务接口。
 */
interface OneKeyService {
    /** 缓存的预检结果，null 表示尚未得知 */
    fun isSupported(): Boolean?

    /** 预检环境是否支持一键登录 */
    fun preCheck(callback: PreCheckResultForwarder)

    /** 初始化 SDK */
    fun initSdk(context: Context, callback: OneKeyInitHandler)

    /** 启动一键登录授权页 */
    fun startLogin(
        activity: FragmentActivity,
        config: OneKeyUiConfig,
        handler: LoginResultHandler
    )
}
