/*
 * Extends the shared preview screen with a bottom album layout whose label shows the one-based
 * position out of the item count, refreshed on creation and on every page change.
 */
package com.hk.dordarex.preview

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cyberia.gartelin.R

/**
 * 图集预览页——显示锁屏信息区，并用文字标签（tvIndicator）显示「当前/总数」
 */
class AlbumPreviewActivity : PreviewBaseActivity() {

    companion object {
        const val defaultIndex = 0
    }

    lateinit var tvIndicator: TextView

    override fun getBottomLayoutRes(): Int? = R.layout.layout_preview_bottom_album_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.layoutLockInfo.visibility = View.VISIBLE
        tvIndicator = requireBottomView(R.id.tvIndicator) as TextView
        updateIndicator(binding.viewPager.currentItem)
    }

    override fun onPageChanged(position: Int) {
        updateIndicator(position)
    }

    fun updateIndicator(position: Int) {
        // Position 0 of 5 items reads 1/5; with no items the label is cleared.
        tvIndicator.text = if (items.isEmpty()) "" else "${position + 1}/${items.size}"
    }
}
