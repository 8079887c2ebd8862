/*
 * Records one interceptor's decision in two shared flags that AppRouter.runInterceptors reads
 * right after process returns: onContinue sets isNext, onInterrupt sets shouldInterrupt, and
 * neither one resets the other.
 */
package com.hk.fendarel

import com.hk.fendarel.facade.InterceptorCallback
import com.hk.fendarel.facade.RouteInterceptor
import kotlin.jvm.internal.Ref

/**
 * 拦截器回调：记录当前拦截器是继续还是中断导航。
 */
class InterceptorCallbackImpl(
  val isNext: Ref.BooleanRef,
  val shouldInterrupt: Ref.BooleanRef,
  val interceptor: RouteInterceptor
) : InterceptorCallback {
  /**
   * 允许继续导航。
   *
   * @param request 路由请求
   */
  override fun onContinue(request: RouteRequest) {
    isNext.element = true
  }

  /**
   * 中断导航，终止拦截器链。
   *
   * @param throwable 中断原因，可为 null
   */
  override fun onInterrupt(throwable: Throwable?) {
    shouldInterrupt.element = true
    if (throwable == null) interceptor.javaClass
  }

}
