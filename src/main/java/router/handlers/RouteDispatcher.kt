/*
 * Resolves a routed request by its RouteType. Activity routes are started at once, action routes
 * are built by reflection and run, and fragment routes are handed to AppRouter.fragmentNavigator.
 * Only the fragment branch can return something other than null. It reads shared state from
 * AppRouter: application, config and fragmentNavigator.
 */
package router.handlers

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import app.nav.RouteMeta
import com.hk.fendarel.AppRouter
import com.hk.fendarel.RouteRequest
import com.hk.fendarel.enums.RouteType
import com.hk.fendarel.facade.RouteActionHandler

internal class RouteDispatcher : RouteHandler {

    override fun resolve(request: RouteRequest, meta: RouteMeta): Any? {
        val destination = meta.destination

        return when (meta.type) {
            RouteType.ACTIVITY -> {
                // The request's own context is preferred; with neither it nor the application
                // available, nothing is started and null is returned.
                val context = request.context ?: AppRouter.application ?: return null
                val intent = Intent(context, destination).apply {
                    putExtras(request.bundle)
                    request.data?.let { setData(it) }
                    if (request.navOptions.singleTop) {
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    }
                    // Android requires a new-task flag when an activity is started from a
                    // non-Activity context, such as the application.
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                // Per-request animations win over the global config; empty ones are ignored.
                val activityAnimations = (request.navOptions.animations ?: AppRouter.config?.defaultAnimations)
                    ?.takeIf { !it.isEmpty }
                if (activityAnimations != null) {
                    val options = ActivityOptionsCompat.makeCustomAnimation(
                        context,
                        activityAnimations.enter,
                        activityAnimations.exit,
                    )
                    context.startActivity(intent, options.toBundle())
                } else {
                    context.startActivity(intent)
                }
                null
            }

            RouteType.ACTION -> {
                // Needs a public no-argument constructor and a RouteActionHandler type; any
                // failure, including exceptions thrown by handle, is swallowed and the route
                // yields null.
                runCatching {
                    val action = destination.getDeclaredConstructor().newInstance() as RouteActionHandler
                    action.handle(request)
                }
                null
            }

            RouteType.FRAGMENT -> {
                // Without a registered navigator, fragment routes resolve to null.
                val navigator = AppRouter.fragmentNavigator ?: return null
                navigator.createFragment(request, meta)
            }

            // Service routes produce nothing here; the when must still cover every RouteType.
            RouteType.SERVICE -> null
        }
    }
}
