/*
 * Handles custom push messages by running the base class handling first and then reporting the
 * message's arrival through UTrack.
 */
package app.push

import android.content.Context
import com.umeng.message.UTrack
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage

class MessageHandler : UmengMessageHandler() {
    override fun dealWithCustomMessage(context: Context?, msg: UMessage?) {
        super.dealWithCustomMessage(context, msg)
        // 上报消息到达
        UTrack.getInstance().trackMsgArrival(msg)
        msg?.extra?.let { extra ->
            val info = extra["info"]
        }
    }
}
