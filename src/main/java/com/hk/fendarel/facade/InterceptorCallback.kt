/*
 * Lets an interceptor either pass a request on or stop it with an error.
 */
package com.hk.fendarel.facade

import com.hk.fendarel.RouteRequest

interface InterceptorCallback {
  fun onContinue(request: RouteRequest)
  fun onInterrupt(exception: Throwable?)
}
