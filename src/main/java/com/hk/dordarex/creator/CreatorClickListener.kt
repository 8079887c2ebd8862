/*
 * Handles clicks on the creator screen with one listener class, whose action code decides how
 * target and payload are cast. Action 0 forwards a wallpaper tap to the holder's callback, action
 * 1 opens the album detail route with the album's id, and any other value opens a social URL with
 * ACTION_VIEW. Callers must pass target and payload in the order that each branch expects, because
 * a mismatch fails the cast.
 */
package com.hk.dordarex.creator

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hk.fendarel.AppRouter
import com.cyberia.gartelin.R
import app.wallpaper.album.CreatorSocial
import app.wallpaper.album.WallpaperAlbumDetails

class CreatorClickListener(
    private val target: Any,
    private val action: Int,
    private val payload: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val holder = target as CreatorAdapter.WallpaperViewHolder
                val item = payload as CreatorItem.Wallpaper
                // A holder that has left the adapter reports NO_POSITION, so a tap arriving then
                // is ignored.
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    holder.onClickWallpaper.invoke(item, holder.binding.ivWallpaper)
                }
            }

            1 -> {
                val album = target as WallpaperAlbumDetails
                val holder = payload as CreatorItemAdapter.AlbumViewHolder
                AppRouter
                    .build("/wallpaper_detail")
                    .withInt("albumId", album.albumId)
                    .navigation(holder.binding.root.context)
            }

            else -> {
                val button = target as CreatorSocialButton
                val social = payload as CreatorSocial
                // If no activity can open the URL, a toast is shown instead of the exception
                // escaping.
                try {
                    button.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(social.url)))
                } catch (e: Exception) {
                    com.hk.quademex.utils.showToast(button.context.getString(R.string.cw_open_link_failed))
                }
            }
        }
    }

}
