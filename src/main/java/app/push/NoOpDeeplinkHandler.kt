/*
 * DeeplinkHandler whose two methods ignore the intents they receive.
 */
package app.push

import android.content.Intent
import com.hk.dordarex.deeplink.DeeplinkActivity

internal class NoOpDeeplinkHandler : DeeplinkHandler {
    override fun onNewIntent(intent: Intent) {}
    override fun onCreate(activity: DeeplinkActivity, intent: Intent) {}
}
