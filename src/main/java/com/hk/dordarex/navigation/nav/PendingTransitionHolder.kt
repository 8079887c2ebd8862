package com.hk.dordarex.navigation.nav

import app.nav.RouteMeta
import com.hk.fendarel.RouteRequest

/**
 * 持有挂起的过渡，由 [NavController.flushPendingTransition] 取出执行。
 */
class PendingTransitionHolder {
    /** 当前挂起的过渡：null 表示无 pending */
    var pendingTransition: Pair<RouteRequest, RouteMeta>? = null
}
