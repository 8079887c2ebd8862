/*
 * Extension helpers that read route metadata back from a fragment's arguments bundle.
 */
package app.route

import androidx.fragment.app.Fragment

/**
 * Fragment 路由元信息辅助方法
 */
fun Fragment.getRoutePath(): String? {
    return arguments?.getString("dordarex.route_path")
}

fun Fragment.getRouteArgs(): Map<String, String?> {
    val bundle = arguments ?: return emptyMap()
    return buildMap {
        for (key in bundle.keySet()) {
            // The route path key is skipped, so the map holds only caller arguments.
            if (key == "dordarex.route_path") continue
            // Each value is stringified, and null values stay null.
            put(key, bundle.get(key)?.toString())
        }
    }
}
