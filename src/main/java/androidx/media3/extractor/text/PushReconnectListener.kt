package androidx.media3.extractor.text

import app.push.PushManager
import com.umeng.message.api.UPushConnectStateListener

/**
 * 推送通道连接状态监听：通道恢复连接时，立即重试此前失败的注册，而不是等满重试间隔。
 *
 * @property pushManager 所属 PushManager
 */
class PushReconnectListener(@JvmField val pushManager: PushManager) : UPushConnectStateListener {
    /**
     * A drop does nothing. reRegisterUMPush returns at once when no registration has failed.
     */
    override fun onConnectStateChanged(connected: Boolean) {
        if (connected) pushManager.reRegisterUMPush()
    }
}
