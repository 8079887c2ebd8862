/*
 * Offers navigation logging hooks and a one-line description of a fragment's class, tag and added
 * state.
 */
package com.hk.dordarex.navigation.nav

import androidx.fragment.app.Fragment

internal object NavLogger {
    fun logNavEvent(event: String, context: NavHost, detail: String) {
    }

    fun describeFragment(fragment: Fragment?): String {
        // A null fragment gives the literal "null". A detached fragment with tag "x" gives, for
        // example, "Foo(tag=x, added=false)".
        return fragment?.let { "${it::class.java.simpleName}(tag=${it.tag}, added=${it.isAdded})" } ?: "null"
    }
}
