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
    val animations: RouteAnimations? = null,
    /** Reuse the fragment already shown for the same path (it gets the new route args) instead of opening another. */
    val reuseExisting: Boolean = false
)
