/*
 * Reads a url string from the request bundle and rejects empty or whitespace-only input. It also
 * rejects any link whose scheme is not http or https, compared case-insensitively, and passes the
 * rest to the system as an ACTION_VIEW intent.
 */
package com.hk.dordarex.router.actions

import android.content.Intent
import android.net.Uri
import app.router.RouteAlias
import com.hk.fendarel.RouteRequest
import com.hk.fendarel.facade.RouteActionHandler

/** 用系统浏览器打开 http/https 链接；无法打开时返回 false。 */
@RouteAlias
class ExternalBrowserAction : RouteActionHandler {
    companion object {
        const val QUERY_URL = "url"
    }

    override fun handle(request: RouteRequest): Boolean {
        val ctx = request.context ?: return false
        val raw = request.bundle.getString(QUERY_URL)
        val url = raw.orEmpty().trim()
        if (url.isEmpty()) return false

        val uri = runCatching { Uri.parse(url) }.getOrNull()
        val scheme = uri?.scheme.orEmpty()
        if (!scheme.equals("https", ignoreCase = true) && !scheme.equals("http", ignoreCase = true)) {
            return false
        }

        return try {
            // FLAG_ACTIVITY_NEW_TASK lets the start work when ctx is not an activity. Any
            // exception, for example when no app can view the link, becomes false.
            ctx.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: Exception) {
            false
        }
    }
}
