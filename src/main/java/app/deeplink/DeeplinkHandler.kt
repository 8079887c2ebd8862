package app.deeplink

import android.content.Context
import app.apm.ApmLogger
import app.nav.NavOptions
import com.hk.fendarel.AppRouter
import com.hk.fendarel.PaneRole

object DeeplinkHandler {
    fun handle(context: Context, request: DeeplinkRequest) {
        val (uri, source) = request
        val scheme = uri.scheme
        val host = uri.host ?: ""
        val path = uri.path ?: ""
        val fullPath = "$scheme://$host$path"
        val sourceStr = source.toString()
        val uriStr = uri.toString()
        // Logged before routing, so every incoming link is recorded whether handled or not.
        ApmLogger.log("entry", "source=$sourceStr path=$fullPath")
        val cleanPath = uri.path ?: ""
        if (uri.scheme == "hkapp" && uri.host == "dordarex" && cleanPath.isNotEmpty() && cleanPath.startsWith(
                "/"
            )
        ) {
            AppRouter.build(uri).withOptions(
                NavOptions(
                    paneRole = PaneRole.Detail
                )
            ).navigation(context)
            return
        }
        // Reached for any other scheme or host, or an empty path.
        ApmLogger.log("entry", "unhandled source=$sourceStr path=$fullPath")
        val uriDetail = uri.toString()
    }
}
