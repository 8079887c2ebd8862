/*
 * Marker interface typed by the NavEntry kind a pane handles.
 */
package com.hk.dordarex.navigation.nav.ops.pane

import com.hk.dordarex.navigation.nav.NavEntry

interface PaneHandler<E : NavEntry>
