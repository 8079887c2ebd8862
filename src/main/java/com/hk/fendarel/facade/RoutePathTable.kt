/*
 * Fills the given map with String keys mapped to RouteMeta entries.
 */
package com.hk.fendarel.facade

import app.nav.RouteMeta

fun interface RoutePathTable {
  fun loadInto(atlas: MutableMap<String, RouteMeta>)
}
