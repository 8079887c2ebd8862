/*
 * Pairs a deeplink Uri with its source; DeeplinkHandler.handle destructures it.
 */
package app.deeplink

import android.net.Uri
import com.hk.dordarex.deeplink.DeeplinkSource

data class DeeplinkRequest(
    val uri: Uri,
    val source: DeeplinkSource
)
