/*
 * Holds an album's detail data and derives display text from its type, subscription state and
 * sunset info. The text methods read strings through ApplicationHolder.application, so it must be
 * set before they run. updateSubscribeStatus applies an AlbumChangedEvent and returns a copy whose
 * status and image flags match it.
 */
package app.wallpaper.album

import app.base.ApplicationHolder
import app.event.AlbumChangedEvent
import com.hk.dordarex.base.AlbumType
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.quademex.utils.getFormattedString
import com.cyberia.gartelin.R

data class WallpaperAlbumDetails(
    val albumId: Int,
    val albumName: String,
    val albumUrl: String,
    val albumVideoUrl: String,
    val description: String,
    val label: String,
    /** 0=未订阅 1=已订阅 */
    val subscribeStatus: Int,
    val subscribeCount: Int,
    val score: String,
    val evaluationTotal: Int,
    val createUserId: Int,
    val createUserName: String,
    val createUserUrl: String,
    val albumImages: List<WallpaperAlbumImage>,
    val publicityImages: List<WallpaperAlbumImage>,
    val comments: List<WallpaperAlbumComment>,
    val type: AlbumType,
    val imageTotal: Int,
    /** 当前用户对该创作者的社交状态，可空 */
    val social: CreatorSocial?,
    /** 日落信息，可空 */
    val sunset: AlbumSunsetInfo?
) {
    /**
     * For SUBSCRIBE albums, sunset status 1 or 2 picks a pill string, while a null sunset or any
     * other status falls back to label.
     */
    fun getLabelText(): String {
        if (type == AlbumType.SUBSCRIBE) {
            // 日落状态 1=即将开启，2=已结束，其它显示原 label
            return when (sunset?.status) {
                1 -> getFormattedString(R.string.cw_sunset_pill_upcoming)
                2 -> getFormattedString(R.string.cw_sunset_pill_ended)
                else -> label
            }
        }
        // Other types show a plural count of albumImages.size, used as both quantity and format
        // argument, so 3 loaded images give the text for 3 whatever imageTotal says.
        return ApplicationHolder.application.resources
            .getQuantityString(R.plurals.cw_wallpaper_count, albumImages.size, albumImages.size)
    }

    fun getActionText(): String {
        // With no else branch, a new AlbumType value needs its own branch here for this expression
        // to compile.
        return when (type) {
            AlbumType.SUBSCRIBE -> {
                if (isSubscribed()) {
                    ApplicationHolder.application.getString(R.string.cw_subscribed)
                } else {
                    ApplicationHolder.application.getString(R.string.cw_subscribe)
                }
            }

            AlbumType.COLLAGE -> {
                ApplicationHolder.application.getString(R.string.cw_view_details)
            }
            AlbumType.SUNSET_RUN -> {
                if (isSubscribed()) {
                    ApplicationHolder.application.getString(R.string.cw_using_now)
                } else {
                    ApplicationHolder.application.getString(R.string.cw_set_as_wallpaper)
                }
            }
        }
    }

    /**
     * Only 1 counts as subscribed, and any other value reads as not subscribed.
     */
    fun isSubscribed(): Boolean = subscribeStatus == 1

    fun updateSubscribeStatus(event: AlbumChangedEvent): WallpaperAlbumDetails {
        if (albumId != event.id) {
            return this
        }
        // copy() is shallow, so the images below are shared with this instance and their flag
        // changes show there too.
        val newAlbum = copy(subscribeStatus = if (event.isSubscribed) 1 else 0)
        newAlbum.albumImages.forEach { image ->
            image.isSubscribe = event.isSubscribed
        }
        return newAlbum
    }
}
