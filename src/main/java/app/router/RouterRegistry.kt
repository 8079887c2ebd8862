package app.router

import com.hk.fendarel.facade.RouteInterceptor
import com.hk.fendarel.facade.RoutePathTable

import app.nav.RouteMeta
import java.util.TreeMap

/**
 * PublishedApi lets public inline functions reach this internal object. routesByName maps group
 * names to their route tables; sortedRoutes holds interceptor classes by priority, in priority order.
 */
@PublishedApi
internal object RouterRegistry {
    val routesByPath = HashMap<String, RouteMeta>()
    val routesByName = HashMap<String, Class<out RoutePathTable>>()
    val registeredPaths = HashSet<String>()

    val sortedRoutes = TreeMap<Int, Class<out RouteInterceptor>>()
    val routeHistory = ArrayList<RouteInterceptor>()
}
