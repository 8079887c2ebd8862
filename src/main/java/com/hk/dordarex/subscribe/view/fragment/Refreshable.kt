/*
 * Declares a suspending check that a page answers with a Boolean readiness result.
 */
package com.hk.dordarex.subscribe.view.fragment

interface Refreshable {
    suspend fun awaitReady(): Boolean
}
