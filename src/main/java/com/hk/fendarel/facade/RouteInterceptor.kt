/*
 * Single-method interceptor that examines a request and answers through the given callback.
 */
package com.hk.fendarel.facade

import com.hk.fendarel.RouteRequest

/** Interceptor 接口 */
fun interface RouteInterceptor {
  fun process(request: RouteRequest, callback: InterceptorCallback)
}
