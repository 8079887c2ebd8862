/*
 * Resolves routes by type. Activity routes for "/main" switch tabs in place when they can.
 * Fragment routes go to the app router's fragment navigator, and every other case goes to a
 * RouteDispatcher fallback.
 */
package app.route

import com.hk.dordarex.view.activity.MainActivity
import com.hk.dordarex.view.activity.MainTab
import com.hk.fendarel.AppRouter
import com.hk.fendarel.RouteRequest
import com.hk.fendarel.enums.RouteType
import app.nav.RouteMeta
import app.navigation.TabController
import router.handlers.RouteDispatcher
import router.handlers.RouteHandler

class MainRouteHandler : RouteHandler {

    private val fallbackHandler = RouteDispatcher()

    override fun resolve(request: RouteRequest, meta: RouteMeta): Any? {
        when (meta.type) {
            RouteType.ACTIVITY -> {
                // Activity routes to any path other than "/main" go straight to the fallback.
                if (meta.path != "/main") return fallbackHandler.resolve(request, meta)
                // An already running main screen just switches to the requested tab
                val controller = request.context as? TabController
                // Both conditions must hold: the context must implement TabController and
                // MainActivity must report running; otherwise the fallback resolves the route.
                if (controller != null && MainActivity.isRunning) {
                    // MainTab.find receives MainTab.DEFAULT and the bundle's "tab" string, which
                    // may be null.
                    controller.showTab(
                        MainTab.find(MainTab.DEFAULT, request.bundle.getString("tab"))
                    )
                    // Nothing further is resolved once the tab switch is done.
                    return null
                }
                return fallbackHandler.resolve(request, meta)
            }

            RouteType.FRAGMENT -> {
                // If no fragment navigator is set, the safe call yields null.
                return AppRouter.fragmentNavigator?.createFragment(request, meta)
            }

            else -> return fallbackHandler.resolve(request, meta)
        }
    }
}
