/*
 * Handles a custom-action notification click: the injected factory builds an Intent from the
 * message extras, and the handler starts it from the given context.
 */
package app.push

import android.content.Context
import android.content.Intent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

class ClickHandler(
    private val intentFactory: (Context, Map<String, String>) -> Intent
) : UmengNotificationClickHandler() {

    override fun dealWithCustomAction(context: Context, msg: UMessage) {
        val extras = msg.extra ?: emptyMap()
        val intent = intentFactory(context, extras).apply {
            // Starting an activity from a non-activity context needs NEW_TASK, so the flag is
            // added only when the factory left it unset.
            if (flags and Intent.FLAG_ACTIVITY_NEW_TASK == 0) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
    }
}
