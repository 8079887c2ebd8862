/*
 * Holds the fixed, ordered list of navigation stages. CommandExecutorInterceptor comes last
 * because it never calls proceed and ends the chain.
 */
package com.hk.dordarex.navigation.nav

import com.hk.dordarex.navigation.nav.interceptors.CommandExecutorInterceptor
import com.hk.dordarex.navigation.nav.interceptors.ContainerSyncInterceptor
import com.hk.dordarex.navigation.nav.interceptors.DetailRedirectInterceptor
import com.hk.dordarex.navigation.nav.interceptors.StateSavedGuardInterceptor

internal class NavInterceptorChain {
    /**
     * The order is guard, redirect, container sync, then executor, so the container sync wraps the
     * executor's result.
     */
    val interceptors: List<NavOperation> = listOf(
        StateSavedGuardInterceptor(),
        DetailRedirectInterceptor(),
        ContainerSyncInterceptor(),
        CommandExecutorInterceptor(),
    )

    object Defaults
}
