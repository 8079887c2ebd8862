package com.hk.dordarex.navigation.nav.ops.pane

/**
 * Matches back stack names starting with "detail:". A null name never matches.
 */
class DetailBackStackFilter : (String?) -> Boolean {
    override fun invoke(it: String?): Boolean {
        val topName = it
        return topName != null && topName.startsWith("detail:")
    }
}
