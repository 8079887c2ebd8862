package app.router

import app.nav.RouteMeta
import java.util.TreeMap

/**
 * PublishedApi lets public inline functions reach this internal object; sortedRoutes iterates
 * paths in string order.
 */
@PublishedApi
internal object RouterRegistry {
    val routesByPath = HashMap<String, RouteMeta>()
    val routesByName = HashMap<String, RouteMeta>()
    val registeredPaths = HashSet<String>()

    val sortedRoutes = TreeMap<String, RouteMeta>()
    val routeHistory = ArrayList<RouteMeta>()
}
