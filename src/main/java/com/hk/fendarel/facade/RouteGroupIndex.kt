/*
 * Fills the given map with String keys mapped to RoutePathTable classes.
 */
package com.hk.fendarel.facade

fun interface RouteGroupIndex {
  fun loadInto(routes: MutableMap<String, Class<out RoutePathTable>>)
}
