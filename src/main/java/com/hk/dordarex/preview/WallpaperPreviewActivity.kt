/*
 * Extends the shared preview screen with a top close button and a bottom description plus one
 * action button. On creation it binds those views, shows the start item's description when
 * present, and picks the button's mode from the is_remove extra. In remove mode a tap returns the
 * launching intent as an OK result and closes. Otherwise a tap sets the current page's bitmap as
 * the system wallpaper. Page changes keep the description in step.
 */
package com.hk.dordarex.preview

import android.app.WallpaperManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.ViewUtils
import com.cyberia.gartelin.R

/**
 * 壁纸预览页 — 展示图片描述，按 is_remove 显示「移除」或「设为壁纸」按钮
 *
 * 功能：
 * - 多图切换时描述跟随切换
 */
class WallpaperPreviewActivity : PreviewBaseActivity() {

    companion object {
        const val defaultIndex = 0
    }

    lateinit var btnClose: ImageButton
    lateinit var tvDescription: TextView
    lateinit var btnSetWallpaper: MaterialButton

    val wallpaperManager: WallpaperManager by lazy { WallpaperManager.getInstance(this) }

    // 移除时回传给调用方的结果，沿用启动时的参数
    val removeResult: Intent by lazy { Intent(intent) }

    override fun getTopLayoutRes(): Int = R.layout.layout_preview_top_close
    override fun getBottomLayoutRes(): Int = R.layout.layout_preview_bottom_wallpaper_actions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The close view is looked up in the top container, and a missing view fails fast with an
        // exception instead of yielding null.
        btnClose = (binding.layoutTopControl.findViewById<View>(R.id.btnClose)
            ?: throw IllegalStateException("Top control view not found: id=2131361893")) as ImageButton
        tvDescription = requireBottomView(R.id.tvDescription) as TextView
        btnSetWallpaper = requireBottomView(R.id.btnRemove) as MaterialButton

        ViewUtils.fitStatusBar(btnClose)
        ClickDebounceUtils.hookSetOnClickListener(btnClose) { finish() }
        binding.layoutLockInfo.visibility = View.VISIBLE

        // The first description comes from startPosition rather than the pager's current item; an
        // out-of-range index gives null, and the text view is then left as laid out.
        val currentImage = items.getOrNull(startPosition) as WallpaperAlbumImage?
        if (!currentImage?.description.isNullOrBlank()) {
            tvDescription.text = currentImage!!.description
            tvDescription.visibility = View.VISIBLE
        }

        // A missing extra reads as false, so set-wallpaper is the default mode.
        val isRemove = intent.getBooleanExtra("is_remove", false)
        if (isRemove) {
            btnSetWallpaper.text = "移除"
            btnSetWallpaper.icon =
                resources.getDrawable(android.R.drawable.ic_menu_delete, null)
            ClickDebounceUtils.hookSetOnClickListener(btnSetWallpaper) {
                setResult(RESULT_OK, removeResult)
                finish()
            }
        } else {
            btnSetWallpaper.text =
                getResources().getString(R.string.cw_preview_set_wallpaper)
            ClickDebounceUtils.hookSetOnClickListener(btnSetWallpaper) {
                // Only bitmap-backed drawables are applied; any other or absent image makes the
                // tap do nothing, and runCatching swallows errors from setBitmap.
                val drawable = (currentView() as? ImageView)?.drawable
                if (drawable is BitmapDrawable) {
                    runCatching {
                        // A null crop hint uses the whole bitmap, true allows backup, and
                        // FLAG_SYSTEM limits the change to the home-screen wallpaper.
                        wallpaperManager.setBitmap(drawable.bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                    }
                }
            }
        }
    }

    override fun onPageChanged(position: Int) {
        // Text and visibility change on every page switch; hidden when null or blank.
        val name = currentItem().description
        tvDescription.text = name
        tvDescription.visibility = if (name.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
