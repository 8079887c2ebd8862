/*
 * Resume object for MediaDownloadManager.downloadResources. It keeps the resources array and the
 * optional callback so that, when resumed, invokeSuspend can call downloadResources again with the
 * same arguments and itself as continuation. Before that call it stores the incoming value in
 * result and sets label's sign bit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.data.provider

import kotlin.coroutines.Continuation
import app.remote.RemoteWallpaperResource

internal class DownloadResourcesContinuation(manager: MediaDownloadManager, resources: Array<RemoteWallpaperResource>, callback: Function1<*, *>?, completion: Continuation<Any?>?) :
    kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    @JvmField
    var label: Int = 0
    @JvmField
    var result: Any? = null

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return manager.downloadResources(resources as Array<RemoteWallpaperResource>, callback, this as Continuation<Unit>)
    }

    private val manager: MediaDownloadManager = manager as MediaDownloadManager
    private val resources: Array<RemoteWallpaperResource> = resources as Array<RemoteWallpaperResource>
    /**
     * May be null; it is passed through unchanged on every resume.
     */
    private val callback: Function1<*, *>? = callback
}
