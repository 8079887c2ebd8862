package subscribe

import android.view.View
import app.subscribe.SubscribeViewHolder
import app.wallpaper.album.WallpaperAlbumDetails

/**
 * Clicks of a group-picture album card: action 0 is the card itself, any other action its
 * subscribe/apply button.
 */
internal class SubscribeItemClickListener(
    private val holder: SubscribeViewHolder,
    private val item: WallpaperAlbumDetails,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (action == 0) holder.onCardClick(item) else holder.onSubscribeClick(item)
    }
}
