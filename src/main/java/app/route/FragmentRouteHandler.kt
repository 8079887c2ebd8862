/*
 * Produces a fragment for a route. If the caller's context supplies a navigator, it runs a
 * navigate command synchronously. Otherwise it hands the route path and arguments to MainActivity
 * through an Intent and returns null.
 */
package app.route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.hk.dordarex.navigation.nav.NavCommand
import com.hk.dordarex.navigation.nav.NavResult
import app.nav.RouteMeta
import app.navigation.NavigatorProvider
import com.hk.dordarex.view.activity.MainActivity
import com.hk.fendarel.RouteRequest

class FragmentRouteHandler : router.handlers.FragmentRouteHandler {

    override fun createFragment(request: RouteRequest, meta: RouteMeta): Fragment? {
        val context = request.context
        // Only navigator-providing contexts can get a fragment back; any non-success result gives
        // null.
        if (context is NavigatorProvider) {
            val result = context.getNavigator().executeBlocking(
                NavCommand.Navigate(request = request, meta = meta)
            )
            if (result is NavResult.Success) return result.fragment
            return null
        }
        // 统一 Activity 路由管理入口
        val runningInstance = MainActivity.isRunning
        // With a null context nothing is launched and null is still returned.
        if (context != null) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("pending_route_path", request.path)
            // The bundle is copied, so later changes to the request's bundle do not reach the
            // intent.
            intent.putExtra("pending_route_args", Bundle(request.bundle))
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking
            // another on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Starting an activity from a non-Activity context such as an application context
            // needs NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        return null
    }
}
