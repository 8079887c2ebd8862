/*
 * Glide target for the worker's image request. When the bitmap arrives, it is converted and handed
 * to WallpaperProcessor, and only after that does the target call the worker's setWallpaper with
 * the response bean.
 */
package com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.periodwork

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyberia.gartelin.http.bean.WallpaperSettingsQueryImageBean
import unnamed.BitmapConverter
import unnamed.WallpaperProcessor

class WallpaperBitmapTarget(private val worker: SetLiveWallpaperWorker, private val bean: WallpaperSettingsQueryImageBean) :
    CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        //设置到壁纸
        val processor = WallpaperProcessor.getInstance()
        val converter = BitmapConverter.getInstance()
        // If BitmapConverter.getInstance() returns null, the safe call passes null to setBitmap
        // instead of throwing.
        processor.setBitmap(converter?.convert(resource))
        worker.setWallpaper(bean, resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
