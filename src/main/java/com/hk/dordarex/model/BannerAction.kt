/*
 * Models what a banner tap does as a closed, parcelable set: open an album or creator by id, show
 * a URL inside or outside the app, or do nothing.
 */
package com.hk.dordarex.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Banner 的点击行为封装
 */
sealed class BannerAction : Parcelable {
    @Parcelize
    data class AlbumDetail(val albumId: Int) : BannerAction()

    @Parcelize
    data class CreatorDetail(val creatorId: Int) : BannerAction()
    @Parcelize
    data class InternalWeb(val url: String) : BannerAction()
    @Parcelize
    data class ExternalBrowser(val url: String) : BannerAction()

    @Parcelize
    object None : BannerAction()
}
