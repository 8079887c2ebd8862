/*
 * Lists the commands passed to the controller and through interceptor chains: route navigation,
 * popping, and closing or launching a preview.
 */
package com.hk.dordarex.navigation.nav

import androidx.fragment.app.Fragment
import app.nav.RouteMeta
import com.hk.dordarex.preview.PreviewCallbacks
import com.hk.dordarex.preview.PreviewLaunchRequest
import com.hk.fendarel.RouteRequest

sealed interface NavCommand {
    data class Navigate(val request: RouteRequest, val meta: RouteMeta) : NavCommand
    /**
     * A null target pops without naming a fragment, as BackPressedCallback does.
     */
    data class Pop(val target: Fragment?, val resultOk: Boolean) : NavCommand
    data class ClosePreview(
        val fragment: Fragment,
        val imageId: Int?,
        val withSharedElement: Boolean
    ) : NavCommand

    data class LaunchPreview(
        val request: PreviewLaunchRequest,
        val source: PreviewCallbacks
    ) : NavCommand
}
