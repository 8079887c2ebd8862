/*
 * Builds a three-tab bottom bar and turns debounced taps into NavTab values passed to one optional
 * listener. init inflates the bar as this layout's only child, checks that all nine child views
 * exist (throwing a NullPointerException naming any missing ID), and stores them in the binding.
 * Each click handler reads the listener field at tap time, so a listener set after construction
 * still applies, and taps made before one is set do nothing.
 */
package com.hk.dordarex.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hk.quademex.utils.ClickDebounceUtils
import com.cyberia.gartelin.R
import databinding.BottomNavViewBinding
import nav.NavTab
import views.ViewLookup

/**
 * 自定义底部导航栏控件。
 *
 * 由 3 个 Tab 项组成：相册（Album）、壁纸（Wallpaper）、我的（Profile）。
 * 通过 {@link #setOnTabSelectedListener} 监听用户点击回调。
 */
class BottomNavView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned exactly once in init, after every required view has been found.
     */
    private val binding: BottomNavViewBinding

    /**
     * Holds at most one callback; setOnTabSelectedListener replaces any earlier one.
     */
    private var onTabSelectedListener: ((NavTab) -> Unit)? = null

    // ── 初始化 ────────────────────────────────────────────────────────────────

    init {
        // Passing this as root with attachToRoot false gives the inflated root layout params from
        // this LinearLayout; addView then makes it the single child.
        val view = LayoutInflater.from(context).inflate(R.layout.view_cloud_bottom_nav, this, false)
        addView(view)

        // 布局中缺少必需的子 View 时抛出
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // A view with the right ID but another type throws ClassCastException here instead of the
        // missing-view error.
        val btnAlbum = ViewLookup.findChildView(R.id.btnAlbum, view) as LinearLayout?
            ?: throw missingView(R.id.btnAlbum)
        val btnProfile = ViewLookup.findChildView(R.id.btnProfile, view) as LinearLayout?
            ?: throw missingView(R.id.btnProfile)
        val btnWallpaper = ViewLookup.findChildView(R.id.btnWallpaper, view) as LinearLayout?
            ?: throw missingView(R.id.btnWallpaper)
        val ivNavAlbum = ViewLookup.findChildView(R.id.ivNavAlbum, view) as ImageView?
            ?: throw missingView(R.id.ivNavAlbum)
        val ivNavProfile = ViewLookup.findChildView(R.id.ivNavProfile, view) as ImageView?
            ?: throw missingView(R.id.ivNavProfile)
        val ivNavWallpaper = ViewLookup.findChildView(R.id.ivNavWallpaper, view) as ImageView?
            ?: throw missingView(R.id.ivNavWallpaper)
        val tvLabelAlbum = ViewLookup.findChildView(R.id.tvLabelAlbum, view) as TextView?
            ?: throw missingView(R.id.tvLabelAlbum)
        val tvLabelProfile = ViewLookup.findChildView(R.id.tvLabelProfile, view) as TextView?
            ?: throw missingView(R.id.tvLabelProfile)
        val tvLabelWallpaper = ViewLookup.findChildView(R.id.tvLabelWallpaper, view) as TextView?
            ?: throw missingView(R.id.tvLabelWallpaper)

        binding = BottomNavViewBinding(
            btnAlbum, btnProfile, btnWallpaper,
            ivNavAlbum, ivNavProfile, ivNavWallpaper,
            tvLabelAlbum, tvLabelProfile, tvLabelWallpaper
        )

        // Applies to the one inflated child, which fills the bar vertically.
        orientation = VERTICAL

        // 壁纸 Tab 点击
        ClickDebounceUtils.hookSetOnClickListener(btnWallpaper) {
            // The safe call makes a tap with no listener set a no-op.
            onTabSelectedListener?.invoke(NavTab.WALLPAPER)
        }

        // 相册 Tab 点击
        ClickDebounceUtils.hookSetOnClickListener(btnAlbum) {
            onTabSelectedListener?.invoke(NavTab.ALBUM)
        }

        // 我的 Tab 点击
        ClickDebounceUtils.hookSetOnClickListener(btnProfile) {
            // The profile button reports NavTab.MY.
            onTabSelectedListener?.invoke(NavTab.MY)
        }
    }

    fun setOnTabSelectedListener(listener: (NavTab) -> Unit) {
        onTabSelectedListener = listener
    }
}
