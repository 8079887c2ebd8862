/*
 * Takes the opened message delivered by the UmengNotifyClick base and passes its extras, or an
 * empty map, to the router's onExtrasCallback.
 */
package app.push

import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage

class NotifyClickHandler(
    private val deeplinkRouter: DeeplinkRouter
) : UmengNotifyClick() {
    override
    fun onMessage(uMessage: UMessage?) {
        // 消息的打开行为。
        uMessage?.extra.toString()

        deeplinkRouter.onExtrasCallback.invoke(uMessage?.extra ?: emptyMap())
    }
}
