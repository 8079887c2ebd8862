/*
 * Resume object for getResourceByGroupId. When resumed, it stores the delivered value in result,
 * sets label's sign bit, and re-enters getResourceByGroupId on the held manager with itself as
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.data.database

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class GetResourceByGroupIdContinuation(manager: WallpaperResourceManager, completion: ContinuationImpl) :
    kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return manager.getResourceByGroupId(0, this)
    }

    @JvmField
    val manager: WallpaperResourceManager = manager
}
