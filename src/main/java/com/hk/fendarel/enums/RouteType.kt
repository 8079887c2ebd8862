package com.hk.fendarel.enums

/**
 * What a route leads to: an activity to start, a fragment shown in the main screen's panes, an
 * action handler run in place, or a service (which the dispatcher does not start).
 */
enum class RouteType {
    ACTIVITY,
    FRAGMENT,
    ACTION,
    SERVICE
}
