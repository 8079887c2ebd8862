/*
 * Forwards a deep-link activity's intents to a NotifyClickHandler it owns, which reads the push
 * extras and hands them to onExtrasCallback.
 */
package app.push

import android.content.Intent
import com.hk.dordarex.deeplink.DeeplinkActivity

class DeeplinkRouter(
    val onExtrasCallback: (Map<String, String>) -> Unit
) : DeeplinkHandler {
    private val notifyClickHandler = NotifyClickHandler(this)

    override fun onNewIntent(intent: Intent) {
        notifyClickHandler.onNewIntent(intent)
    }

    override fun onCreate(activity: DeeplinkActivity, intent: Intent) {
        notifyClickHandler.onCreate(activity, intent)
    }
}
