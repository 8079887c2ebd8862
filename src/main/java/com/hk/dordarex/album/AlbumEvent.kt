/*
 * One-off album screen effects: upload progress show, update and hide, delete confirm and delete
 * request carrying the selected count, photo picking, and scrolling the album to the top.
 */
package com.hk.dordarex.album

import com.hk.quademex.mvvm.UiEffect

sealed class AlbumEvent : UiEffect() {
    data class ShowUploadProgress(val total: Int) : AlbumEvent()
    data class UpdateUploadProgress(val completed: Int, val total: Int) : AlbumEvent()
    data object HideUploadProgress : AlbumEvent()
    data class ShowDeleteConfirm(val selectedCount: Int) : AlbumEvent()
    /** The manage bar's delete was tapped with [selectedCount] photos selected. */
    data class DeleteSelected(val selectedCount: Int) : AlbumEvent()
    data object PickPhotos : AlbumEvent()
    data object ScrollAlbumToTop : AlbumEvent()
}
