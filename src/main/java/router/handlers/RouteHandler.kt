/*
 * Contract for turning a route request and its metadata into a result, which may be null.
 */
package router.handlers

import app.nav.RouteMeta
import com.hk.fendarel.RouteRequest

interface RouteHandler {
    fun resolve(
        request: RouteRequest,
        meta: RouteMeta,
    ): Any?
}
