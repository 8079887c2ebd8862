package com.hk.dordarex.navigation.nav.ops.pane

import callback.ArgFunction

/**
 * Matches back stack names starting with "detail:". A null name never matches.
 */
class DetailBackStackFilter : ArgFunction<String?, Boolean> {
    override fun invoke(it: String?): Boolean {
        val topName = it
        return topName != null && topName.startsWith("detail:")
    }
}
