/*
 * Opens the FAQ page by wrapping the current environment's H5 FAQ URL into a /webview deeplink and
 * navigating there through AppRouter. The context falls back from the request to the current
 * activity and then the application, so only a blank URL or a navigation exception returns false.
 */
package com.hk.dordarex.router.actions

import app.deeplink.buildDeeplinkUri
import app.router.RouteAlias
import com.hk.dordarex.base.CurrentActivityTracker
import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector
import com.hk.fendarel.AppRouter
import com.hk.fendarel.RouteRequest
import com.hk.fendarel.facade.RouteActionHandler
import app.base.ApplicationHolder

@RouteAlias
class OpenFaqAction : RouteActionHandler {

    override fun handle(request: RouteRequest): Boolean {
        val requestContext = request.context
            ?: CurrentActivityTracker.currentAppCompatActivity()
            ?: ApplicationHolder.getApplication()

        val region = EnvSelector.region
        val url = EnvSelector.env.getUrl(EnvKey.H5_FAQ_URL)
        // A whitespace-only URL counts as blank too and stops the route before any navigation.
        if (url.isBlank()) {
            return false
        }

        return try {
            AppRouter.build(
                buildDeeplinkUri(
                    "/webview",
                    "url" to url
                )
            ).navigation(requestContext)
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object
}
