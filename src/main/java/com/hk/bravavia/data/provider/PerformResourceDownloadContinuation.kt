/*
 * Resume object for MediaDownloadManager.performResourceDownload. Besides result and label, it
 * holds mutable slots for a resource, file, url, resource id, a pending value, an attempt count
 * and a stage. On resume it stores the delivered value, sets label's sign bit, and calls
 * performResourceDownload with null request and file and itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.data.provider

import java.io.File
import kotlin.coroutines.jvm.internal.ContinuationImpl
import app.remote.RemoteWallpaperResource

internal class PerformResourceDownloadContinuation(manager: MediaDownloadManager, completion: ContinuationImpl) :
    kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    @JvmField
	var resource: RemoteWallpaperResource? = null
    @JvmField
	var file: File? = null
    @JvmField
	var url: String? = null
    @JvmField
	var resourceId: String? = null
    @JvmField
    var pending: Any? = null
    /**
     * Starts at 0 and is changed only through this public field.
     */
    @JvmField
    var attempt: Int = 0
    @JvmField
	var stage: Int = 0
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return MediaDownloadManager.performResourceDownload(manager, null, null, this)
    }

    @JvmField
    val manager: MediaDownloadManager = manager
}
