/*
 * Immutable description of one route, tying its path and group to its destination class and pane
 * role.
 */
package app.nav

import com.hk.fendarel.PaneRole
import com.hk.fendarel.enums.RouteType

public data class RouteMeta(
    val type: RouteType,
    val path: String,
    val group: String,
    val destination: Class<*>,
    val paneRole: PaneRole,
    val name: String
)
