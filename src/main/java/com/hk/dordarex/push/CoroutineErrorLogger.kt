/*
 * A coroutine context element that prints the stack trace of any uncaught exception; it acts as
 * the exception handler when keyed with CoroutineExceptionHandler.Key.
 */
package com.hk.dordarex.push

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorLogger(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
  override fun handleException(context: CoroutineContext, exception: Throwable) { exception.printStackTrace() }
}
