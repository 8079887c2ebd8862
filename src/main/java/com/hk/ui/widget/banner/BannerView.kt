package com.hk.ui.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.hk.quademex.utils.DensityUtils

/**
 * A horizontal pager of banners with a page indicator at the bottom. [setAdapter] takes the banner
 * adapter; in tablet mode the neighbouring pages peek in at the sides.
 */
class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val pager = ViewPager2(context)

    var indicator: PageIndicator = DashIndicator(context)
        private set

    private var bannerAdapter: BannerAdapter? = null

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addIndicatorView()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator.setCurrentPage(position)
            }
        })
    }

    private fun addIndicatorView() {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        params.bottomMargin = DensityUtils.dpToPx(8).toInt()
        addView(indicator.view, params)
    }

    /** Replaces the indicator (a DashIndicator by default). */
    fun setIndicator(newIndicator: PageIndicator) {
        removeView(indicator.view)
        indicator = newIndicator
        addIndicatorView()
        indicator.setPageCount(bannerAdapter?.itemCount ?: 0)
        indicator.setCurrentPage(pager.currentItem)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        bannerAdapter?.release()
        val wrapped = adapter?.let { BannerAdapter(it) }
        bannerAdapter = wrapped
        pager.adapter = wrapped
        indicator.setPageCount(wrapped?.itemCount ?: 0)
        indicator.setCurrentPage(pager.currentItem)
    }

    /** Tablet mode shows part of the previous and next page beside the current one. */
    fun setTabletMode(tablet: Boolean) {
        val recycler = pager.getChildAt(0) as? RecyclerView
        if (tablet) {
            val side = DensityUtils.dpToPx(48).toInt()
            recycler?.setPadding(side, 0, side, 0)
            recycler?.clipToPadding = false
            pager.offscreenPageLimit = 1
        } else {
            recycler?.setPadding(0, 0, 0, 0)
            recycler?.clipToPadding = true
            pager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        }
    }

    fun setPageTransformer(transformer: ViewPager2.PageTransformer?) {
        pager.setPageTransformer(transformer)
    }

    /**
     * Shows the pages of [source]; a change of source's data refreshes the pager and the
     * indicator's page count.
     */
    inner class BannerAdapter(val source: RecyclerView.Adapter<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                indicator.setPageCount(itemCount)
            }
        }
        private val forward = BannerDataObserver(this)

        init {
            source.registerAdapterDataObserver(forward)
            registerAdapterDataObserver(observer)
        }

        fun release() {
            source.unregisterAdapterDataObserver(forward)
            unregisterAdapterDataObserver(observer)
        }

        override fun getItemCount(): Int = source.itemCount

        override fun getItemViewType(position: Int): Int = source.getItemViewType(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            source.onCreateViewHolder(parent, viewType).also {
                // ViewPager2 requires every page to fill it.
                it.itemView.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (source as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position)
        }
    }
}
