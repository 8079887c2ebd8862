/*
 * Describes one navigation request: a path, an optional Uri, a Bundle of extras, an interceptor
 * bypass flag and NavOptions. Callers chain the with* setters and then call navigation, which
 * stores the context and passes the request to AppRouter.navigate.
 */
package com.hk.fendarel

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.nav.NavOptions
import app.nav.RouteMeta

/**
 * 路由请求，负责携带参数、拦截器开关和跳转上下文。
 */
@Suppress("UNUSED")
class RouteRequest(
  val path: String,
  val uri: Uri? = null,
  val bundle: Bundle = Bundle(),
  var skipInterceptors: Boolean = false,
  var navOptions: NavOptions = NavOptions(),
) {
  @Transient
  var context: Context? = null
  @Transient
  var meta: RouteMeta? = null
  var data: Uri? = null
    private set

  /**
   * Overwrites context on every call, even with null, so a call without an argument clears any
   * context stored by an earlier call.
   */
  fun navigation(context: Context? = null): Any? {
    this.context = context
    return AppRouter.navigate(this)
  }

  fun skipInterceptors(): RouteRequest {
    skipInterceptors = true
    return this
  }

  /**
   * Each with* put writes into the bundle given at construction and returns this, so calls chain
   * and a repeated key replaces the earlier value.
   */
  fun withBoolean(key: String, value: Boolean) = apply { bundle.putBoolean(key, value) }
  fun withBundle(key: String, value: Bundle?) = apply { bundle.putBundle(key, value) }
  fun withData(data: Uri?) = apply { this.data = data }
  fun withInt(key: String, value: Int) = apply { bundle.putInt(key, value) }
  fun withLong(key: String, value: Long) = apply { bundle.putLong(key, value) }

  fun withOptions(options: NavOptions) = apply { this.navOptions = options }

  fun withString(key: String, value: String?) = apply { bundle.putString(key, value) }
}
