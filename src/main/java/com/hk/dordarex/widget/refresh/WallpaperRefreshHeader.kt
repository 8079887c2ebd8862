package com.hk.dordarex.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.databinding.ViewWallpaperRefreshHeaderBinding
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * Pull-to-refresh header showing the wallpaper refresh capsule.
 */
internal class WallpaperRefreshHeader(
    context: Context,
    attrs: AttributeSet?,
) : SimpleComponent(context, attrs, 0), RefreshHeader {

    init {
        ViewWallpaperRefreshHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
