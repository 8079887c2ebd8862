/*
 * Replays a pending route request and its metadata as a Navigate command through the controller;
 * the navigation's result is discarded.
 */
package com.hk.dordarex.navigation.nav

import app.nav.RouteMeta
import com.hk.fendarel.RouteRequest

internal class FlushPendingContinuation(
    private val controller: NavController,
    private val pending: Pair<RouteRequest, RouteMeta>
) {
    suspend fun flushPending() {
        controller.runCommand(
            NavCommand.Navigate(
                request = pending.first,
                meta = pending.second
            )
        )
    }
}
