/*
 * Single-method handler that takes a request and returns a Boolean result.
 */
package com.hk.fendarel.facade

import com.hk.fendarel.RouteRequest

fun interface RouteActionHandler {
  fun handle(request: RouteRequest): Boolean
}
