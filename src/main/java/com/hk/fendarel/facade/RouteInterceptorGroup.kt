/*
 * Fills the given map with Int keys mapped to RouteInterceptor classes.
 */
package com.hk.fendarel.facade

fun interface RouteInterceptorGroup {
  fun loadInto(interceptors: MutableMap<Int, Class<out RouteInterceptor>>)
}
