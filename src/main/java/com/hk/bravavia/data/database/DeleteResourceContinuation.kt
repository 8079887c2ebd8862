/*
 * Resume object for WallpaperResourceManager.deleteResource. It captures the resource id once. On
 * each resume it stores the incoming value, flags label with its sign bit, and calls
 * deleteResource with that same id and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.data.database

import kotlin.coroutines.Continuation

internal class DeleteResourceContinuation(manager: WallpaperResourceManager, resourceId: String, completion: Continuation<Any?>?) :
    kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return (manager as WallpaperResourceManager).deleteResource(resourceId as String, this as Continuation<Any?>)
    }

    private val manager: WallpaperResourceManager = manager
    private val resourceId: String = resourceId
}
