package com.hk.dordarex.navigation.nav.interceptors

import com.hk.dordarex.navigation.nav.InterceptorChain
import com.hk.dordarex.navigation.nav.NavCommand
import com.hk.dordarex.navigation.nav.NavLogger
import com.hk.dordarex.navigation.nav.NavOperation
import com.hk.dordarex.navigation.nav.NavResult

/**
 * Guards against navigation while the fragment manager's state is saved.
 * Navigate commands are stored as the pending transition; preview launches are dropped.
 */
internal class StateSavedGuardInterceptor : NavOperation {
    override suspend fun performOperation(chain: InterceptorChain): NavResult {
        val host = chain.context
        val command = chain.command

        when (command) {
            is NavCommand.Navigate -> {
                // FragmentManager refuses to commit transactions after state is saved, so the
                // navigate is held back instead of proceeding.
                if (host.fragmentManager.isStateSaved) {
                    // Stored as one request-meta pair. Deferred is returned without calling
                    // proceed.
                    host.interceptors.pendingTransition = command.request to command.meta
                    NavLogger.logNavEvent("StateSavedGuard: deferred navigate", host, "")
                    return NavResult.Deferred
                }
            }
            is NavCommand.LaunchPreview -> {
                if (host.fragmentManager.isStateSaved) {
                    // The preview request is not stored for later.
                    NavLogger.logNavEvent("StateSavedGuard: deferred preview", host, "")
                    return NavResult.Deferred
                }
            }
            else -> Unit
        }

        // This runs for every other command, and for any command while state is not saved.
        return chain.proceed(command)
    }
}
