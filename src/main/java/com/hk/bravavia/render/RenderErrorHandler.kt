package com.hk.bravavia.render

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RenderErrorHandler protected constructor() :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Only reads the exception's message. The exception is neither rethrown nor recorded.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.message
    }
}
