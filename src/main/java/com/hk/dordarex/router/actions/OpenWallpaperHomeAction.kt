/*
 * Selects a main-screen tab from a 1-based index, read first from the URI query and then from the
 * bundle. A missing index, a non-numeric one or an index below 1 fails the route.
 */
package com.hk.dordarex.router.actions

import app.navigation.TabController
import app.navigation2.NavIdHolder
import app.router.RouteAlias
import com.hk.dordarex.base.CurrentActivityTracker
import com.hk.dordarex.view.activity.MainActivity
import com.hk.fendarel.RouteRequest
import com.hk.fendarel.facade.RouteActionHandler

@RouteAlias
class OpenWallpaperHomeAction : RouteActionHandler {

    override fun handle(request: RouteRequest): Boolean {
        val index = request.readIndex()?.takeIf { it >= 1 } ?: return false
        // Route indices are 1-based and tabs are 0-based, so index=2 selects navId 1. The id is
        // cached before the host checks, so it stays stored even when the route then returns
        // false.
        val navId = index - 1
        NavIdHolder.cachedNavId = navId
        val activity = CurrentActivityTracker.currentAppCompatActivity()
        val controller = activity as? TabController ?: return false
        if (!MainActivity.isRunning) return false
        controller.selectTab(navId)
        return true
    }

    private fun RouteRequest.readIndex(): Int? {
        uri?.getQueryParameter("index")?.toIntOrNull()?.let { return it }
        bundle.getString("index")?.toIntOrNull()?.let { return it }
        return null
    }
}
