/*
 * Declares a pane handler subtype that adds no members of its own.
 */
package com.hk.dordarex.navigation.nav.ops.pane

import com.hk.dordarex.navigation.nav.NavEntry

interface ClosablePaneHandler<E : NavEntry> : PaneHandler<E> {

}
