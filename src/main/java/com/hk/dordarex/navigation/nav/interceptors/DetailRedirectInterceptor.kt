package com.hk.dordarex.navigation.nav.interceptors

import com.hk.dordarex.navigation.nav.InterceptorChain
import com.hk.dordarex.navigation.nav.NavCommand
import com.hk.dordarex.navigation.nav.NavEntry
import com.hk.dordarex.navigation.nav.NavOperation
import com.hk.dordarex.navigation.nav.NavResult
import com.hk.dordarex.navigation.nav.PopResolved
import navigation.pane.createNavigationTarget

/**
 * Resolves a Pop command to the stack entry it closes and passes it on
 * as PopResolved. Fails when no entry can be found.
 */
internal class DetailRedirectInterceptor : NavOperation {
    /**
     * Only Pop commands are resolved here. Every other command passes through unchanged.
     */
    override suspend fun performOperation(chain: InterceptorChain): NavResult {
        val command = chain.command
        val host = chain.context
        if (command is NavCommand.Pop) {
            val specifiedFragment = command.target
            // With a target, only an entry holding that exact fragment instance counts, and the
            // active-pane fallback is checked by the same identity.
            val entry: NavEntry? = if (specifiedFragment != null) {
                // Pane-exact resolve: find entry by fragment identity.
                // Walk launches first, then pops, then pending entries.
                host.stack.launches.asReversed().firstOrNull { (it as NavEntry.PreviewEntry).fragment === specifiedFragment }
                    ?: host.stack.pops.asReversed().firstOrNull { (it as NavEntry.SecondaryEntry).fragment === specifiedFragment }
                    ?: host.stack.pending.asReversed().firstOrNull { (it as NavEntry.DetailEntry).fragment === specifiedFragment }
                    // 找不到 → resolve by inspecting active pane.
                    ?: host.createNavigationTarget()?.takeIf { it.fragment === specifiedFragment }
            } else {
                // With no target, the newest launch wins, then the newest pop, then the newest
                // pending entry, and only then the active pane.
                host.stack.launches.lastOrNull()
                    ?: host.stack.pops.lastOrNull()
                    ?: host.stack.pending.lastOrNull()
                    ?: host.createNavigationTarget()
            }

            return if (entry != null) {
                chain.proceed(PopResolved(entry, command.resultOk))
            } else {
                // If nothing matches, the chain stops here and nothing is popped.
                NavResult.Failed
            }
        }
        return chain.proceed(command)
    }
}
