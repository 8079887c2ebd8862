/*
 * Contract for building the Fragment a route resolves to; returning null means no fragment was
 * produced.
 */
package router.handlers

import androidx.fragment.app.Fragment
import app.nav.RouteMeta
import com.hk.fendarel.RouteRequest

interface FragmentRouteHandler {
    fun createFragment(
        request: RouteRequest,
        meta: RouteMeta,
    ): Fragment?
}
