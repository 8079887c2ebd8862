package app.deeplink

import android.net.Uri

/**
 * path needs a leading slash; null or blank query values are left out.
 */
fun buildDeeplinkUri(path: String, vararg queryParams: Pair<String, String?>): Uri {
    val base = Uri.parse("hkapp://dordarex$path").buildUpon()
    for ((k, v) in queryParams) {
        if (!v.isNullOrBlank()) {
            base.appendQueryParameter(k, v)
        }
    }
    return base.build()
}
