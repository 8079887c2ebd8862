/*
 * Resume object for deleteResourceByAlbumIdAndGroupId that keeps the album and group ids it was
 * built with, so the call made in invokeSuspend repeats the same arguments. Before that call it
 * stores the delivered value and sets label's sign bit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.data.database

import kotlin.coroutines.Continuation

internal class DeleteResourceByAlbumIdAndGroupIdContinuation(
    manager: WallpaperResourceManager,
    albumId: String,
    groupId: String,
    completion: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return (manager as WallpaperResourceManager).deleteResourceByAlbumIdAndGroupId(
            albumId as String, groupId as String, this as Continuation<Any?>
        )
    }

    /**
     * Captured at construction; none of these three fields change afterwards.
     */
    private val manager: WallpaperResourceManager = manager
    private val albumId: String = albumId
    private val groupId: String = groupId
}
