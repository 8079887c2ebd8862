/*
 * Contract for passing a deep-link activity's creation intent and later intents to a handler.
 */
package app.push

import android.content.Intent
import com.hk.dordarex.deeplink.DeeplinkActivity

interface DeeplinkHandler {
    fun onNewIntent(intent: Intent)
    fun onCreate(activity: DeeplinkActivity, intent: Intent)
}
