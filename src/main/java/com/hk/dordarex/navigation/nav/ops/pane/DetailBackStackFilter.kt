/*
 * Accepts a back stack name only when non-null and prefixed "detail:".
 */
package com.hk.dordarex.navigation.nav.ops.pane

class DetailBackStackFilter : (String?) -> Boolean {
    override fun invoke(topName: String?): Boolean {
        return topName != null && topName.startsWith("detail:")
    }
}
