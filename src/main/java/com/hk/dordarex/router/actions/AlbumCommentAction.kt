/*
 * Handles an album route by reading an albumId from the request URI query and opening the
 * wallpaper detail page with it. When no positive id is found it shows a toast instead. The
 * navigation context falls back from the request's own context to the tracked current activity,
 * then to the application.
 */
package com.hk.dordarex.router.actions

import app.base.ApplicationHolder
import app.router.RouteAlias
import com.hk.dordarex.base.CurrentActivityTracker
import com.hk.quademex.utils.showToast
import com.hk.fendarel.AppRouter
import com.hk.fendarel.RouteRequest
import com.hk.fendarel.facade.RouteActionHandler
import com.cyberia.gartelin.R

@RouteAlias
class AlbumCommentAction : RouteActionHandler {

    override fun handle(request: RouteRequest): Boolean {
        val albumId = request.readAlbumId()
        // readAlbumId yields 0 for a missing or non-numeric id, so those cases and negative ids
        // all end here. Returning true still reports the route as handled, although nothing opens.
        if (albumId <= 0) {
            showToast(ApplicationHolder.getApplication().getString(R.string.welfare_task_no_subscribed_album))
            return true
        }

        val requestContext = request.context
            ?: CurrentActivityTracker.currentAppCompatActivity()
            ?: ApplicationHolder.getApplication()

        return try {
            AppRouter.build("/wallpaper_detail")
                .withInt("albumId", albumId)
                .navigation(requestContext)
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        const val QUERY_ALBUM_ID = "albumId"
    }

    private fun RouteRequest.readAlbumId(): Int {
        uri?.getQueryParameter(QUERY_ALBUM_ID)?.toIntOrNull()?.let { return it }
        return 0
    }
}
