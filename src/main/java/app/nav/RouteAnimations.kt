/*
 * Groups four Int values for a route's enter, exit and back-stack pop transitions. isEmpty is true
 * only when all four are 0, as in EMPTY.
 */
package app.nav

public data class RouteAnimations(
    val enter: Int,
    val exit: Int,
    val popEnter: Int,
    val popExit: Int
) {
    public val isEmpty: Boolean
        get() = enter == 0 && exit == 0 && popEnter == 0 && popExit == 0

    public companion object {
        public val EMPTY: RouteAnimations = RouteAnimations(0, 0, 0, 0)
    }
}
