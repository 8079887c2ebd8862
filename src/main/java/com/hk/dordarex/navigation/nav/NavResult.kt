/*
 * Outcome of one navigation command. Success may carry a null fragment.
 */
package com.hk.dordarex.navigation.nav

import androidx.fragment.app.Fragment

/**
 * ContainerSyncInterceptor treats Success and Deferred alike and resyncs containers only for those
 * two.
 */
sealed class NavResult {
    data class Success(val fragment: Fragment?) : NavResult()
    data object Ignored : NavResult()
    data object Failed : NavResult()
    data object Deferred : NavResult()
}
