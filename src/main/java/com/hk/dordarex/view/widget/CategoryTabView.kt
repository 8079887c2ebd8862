/*
 * Builds a horizontally scrolling row of bold text tabs from a list of WallpaperTab entries and
 * keeps track of the selected one. setTabs rebuilds the row. Each tab's clicks pass through
 * debounce and click-trail wrappers into an AdapterClickListener that holds this view, the tab's
 * index and the tab. setTabs then selects the first tab without animation. selectTab clamps the
 * index, switches the selected state and background on every tab, and scrolls so the chosen tab
 * sits in the middle once layout has run. The selection listener, the ViewPager2 and its
 * page-change callback live in internal fields and are released on detach.
 */
package com.hk.dordarex.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.databinding.ViewCloudCategoryNavBinding
import app.ui2.PageChangeListener
import app.wallpaper.album.WallpaperTab
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.subscribe.view.adapter.AdapterClickListener
import com.hk.quademex.utils.ClickDebounceUtils
import com.cyberia.gartelin.R

/**
 * 分类导航栏
 */
class CategoryTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewCloudCategoryNavBinding =
        ViewCloudCategoryNavBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds the TextViews in the same order as tabs, so index i means the same tab in both lists;
     * selectTab and the click listeners depend on this.
     */
    private val tabViews = mutableListOf<TextView>()
    private var tabs: List<WallpaperTab> = emptyList()
    /**
     * Written only by selectTab, which clamps it into the range of tabViews.
     */
    internal var selectedIndex = ZERO_INDEX

    /**
     * Set through setOnCategorySelectedListener and cleared on detach so the view holds no outside
     * lambda after it leaves the window.
     */
    internal var categorySelectedListener: ((WallpaperTab, Int) -> Unit)? = null

    internal var viewPager: ViewPager2? = null
    internal var pageChangeCallback: PageChangeListener? = null

    internal var attached = false

    init {
        // Stacks the inflated binding root inside this LinearLayout.
        orientation = VERTICAL
    }

    fun setTabs(newTabs: List<WallpaperTab>) {
        this.tabs = newTabs
        val layout = binding.layoutCategory
        // Clearing both the layout and tabViews first means a repeat call replaces the tabs
        // instead of adding duplicates.
        layout.removeAllViews()
        tabViews.clear()

        tabs.forEachIndexed { i, tab ->
            val tv = TextView(context).apply {
                text = tab.typeName
                textSize = 13f
                // The color state list follows the view's selected state, which selectTab
                // switches, so the text color changes without any further code.
                setTextColor(
                    resources.getColorStateList(
                        R.color.category_text_selector,
                        context.theme
                    )
                )
                setTypeface(typeface, Typeface.BOLD)
                // At density 3.0 this gives 60px left and right and 24px top and bottom.
                setPadding(dpToPx(20), dpToPx(8), dpToPx(20), dpToPx(8))
                setBackgroundResource(R.drawable.bg_category_normal)
            }
            // The listener gets this view, the tab's position and the tab itself; the 2 is passed
            // as it stands.
            ClickDebounceUtils.hookSetOnClickListener(
                tv, ApmClickTrail.wrap(AdapterClickListener(this, i, 2, tab))
            )
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                // Only the tabs after the first get a start margin, so spacing falls between tabs
                // and not before the first one.
                if (i > ZERO_INDEX) marginStart = dpToPx(10)
            }
            layout.addView(tv, lp)
            tabViews.add(tv)
        }

        // With an empty list nothing is selected and selectedIndex keeps its old value.
        if (tabs.isNotEmpty()) selectTab(ZERO_INDEX, false)
    }

    fun selectTab(index: Int, scroll: Boolean) {
        if (tabViews.isEmpty()) return
        // With 3 tabs, index 7 becomes 2 and -1 becomes 0.
        selectedIndex = index.coerceIn(0, tabViews.lastIndex)
        tabViews.forEachIndexed { i, tv ->
            val selected = i == selectedIndex
            tv.isSelected = selected
            tv.setBackgroundResource(if (selected) R.drawable.bg_category_selected else R.drawable.bg_category_normal)
        }

        // 滚动到选中项，不触发回调
        tabViews.getOrNull(selectedIndex)?.let { tv ->
            val root = binding.rootView
            // Posting waits for the next layout pass, so tv.left and the widths are measured; just
            // after setTabs they would still be 0.
            root.post {
                // This centers the tab in this view's width. With width 1080 and a 200px tab,
                // tv.left 900 gives 460, and tv.left 300 gives -140, which is clamped to 0 below.
                val scrollX = tv.left - (width - tv.width) / 2
                if (scroll) {
                    root.smoothScrollTo(scrollX.coerceAtLeast(0), 0)
                } else {
                    root.scrollTo(scrollX.coerceAtLeast(0), 0)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Unregistering before dropping the references stops the ViewPager2 from calling back into
        // a detached view.
        pageChangeCallback?.let { viewPager?.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        viewPager = null
        categorySelectedListener = null
        super.onDetachedFromWindow()
    }

    fun setOnCategorySelectedListener(listener: (WallpaperTab, Int) -> Unit) {
        this.categorySelectedListener = listener
    }

    /**
     * The result is cut off toward zero: 10dp at density 2.625 is 26.25, giving 26px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    companion object {
        private const val ZERO_INDEX = 0
    }
}
