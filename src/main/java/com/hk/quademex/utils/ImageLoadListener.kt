/*
 * Acts as a Glide request listener that stops an ImageView's shimmer and runs an optional callback
 * once loading ends, whether it failed or succeeded.
 */
package com.hk.quademex.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(
    val imageView: ImageView, val callback: (() -> Unit)?
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        cancelShimmer(imageView)
        callback?.invoke()
        // Returning false here and below lets Glide still set the error drawable or the loaded
        // image on the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        callback?.invoke()
        cancelShimmer(imageView)
        return false
    }
}
