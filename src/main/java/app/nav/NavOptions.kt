package app.nav

import com.hk.fendarel.PaneRole

/**
 * Defaults add the route to the back stack without singleTop or clearing.
 */
public data class NavOptions(
    val singleTop: Boolean = false,
    val clearToRoot: Boolean = false,
    val addToBackStack: Boolean = true,
    val paneRole: PaneRole? = null,
    val animations: RouteAnimations? = null
)
