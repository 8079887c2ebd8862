/*
 * Builds a vertical two-tab switcher from an inflated binding. It styles the selected tab and can
 * tell a listener and a linked ViewPager2 about the choice. Each tab gets a debounced, wrapped
 * click listener built with its own index. Within this class, selectTab is the only place the
 * selection changes. The linked pager and its page-change callback sit in public fields and are
 * released when the view detaches.
 */
package com.hk.dordarex.welfare.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.room.support.MergedArgFunction
import androidx.viewpager2.widget.ViewPager2
import app.databinding.WelfareTabBinding
import app.listener.WelfareTabClickListener
import listener.TabPageChangeCallback
import com.hk.ralnevan.ApmClickTrail
import com.hk.quademex.utils.ClickDebounceUtils
import com.cyberia.gartelin.R

/**
 * 福利 Tab 切换器 View
 *
 * 包含两个 Tab。点击 Tab 时高亮选中项、通知外部回调，
 * 并同步已关联的 ViewPager2 页面。
 *
 * 使用方式：
 * ```
 * welfareTabView.setOnTabSelectedListener { index ->
 *     viewModel.switchTab(index)
 * }
 *
 * welfareTabView.selectTab(0, notifyListener = false)
 * ```
 */
class WelfareTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** 当前选中的 Tab 索引 */
    var selectedIndex = defaultIndex
        /**
         * Only selectTab writes this, and always after clamping it to a valid tab index.
         */
        private set

    /** Tab 切换回调，参数为选中的索引 */
    var onTabClick: ((Int) -> Unit)? = null

    /**
     * The list order sets the indices handed to the click listeners: position 0 is tabEarn and
     * position 1 is tabMall.
     */
    private val tabViews: List<TextView>
    /**
     * selectTab moves this pager only when notifying, and the reference is cleared on detach.
     */
    var viewPager: ViewPager2? = null
    /**
     * On detach this callback is unregistered from viewPager, so it should be the one registered
     * on that same pager.
     */
    var pageChangeCallback: TabPageChangeCallback? = null
    private var scrollListener: MergedArgFunction? = null
    private var suppressNotify = false

    init {
        // Inflating with attachToParent true makes the tab layout a child of this view.
        val binding = WelfareTabBinding.inflate(LayoutInflater.from(context), this, true)
        tabViews = listOf(binding.tabEarn, binding.tabMall)

        orientation = VERTICAL

        // Each tab's listener carries that tab's position in tabViews, and ClickDebounceUtils
        // debounces its clicks.
        tabViews.forEachIndexed { index, tabView ->
            ClickDebounceUtils.hookSetOnClickListener(tabView, ApmClickTrail.wrap(WelfareTabClickListener(this, index)))
        }

        // 初始选中第一个 Tab
        selectTab(defaultIndex, notifyListener = false)
    }

    /**
     * 选中指定 Tab
     *
     * @param index 目标 Tab 索引
     * @param notifyListener 是否触发 [onTabSelectedListener] 回调并同步 ViewPager2。
     */
    fun selectTab(index: Int, notifyListener: Boolean) {
        // Out-of-range input is clamped rather than rejected: with two tabs, 5 becomes 1 and -1
        // becomes 0.
        selectedIndex = index.coerceIn(0, tabViews.lastIndex)

        // Every tab is restyled, so the previous selection is cleared without tracking it
        // separately.
        tabViews.forEachIndexed { i, tabView ->
            val isSelected = i == selectedIndex
            tabView.isSelected = isSelected
            tabView.setBackgroundResource(if (isSelected) R.drawable.bg_welfare_tab_selected else R.drawable.bg_welfare_tab_normal)
            tabView.setTextColor(context.getColor(if (isSelected) R.color.text_primary else R.color.text_hint))
        }

        // When notifyListener is false, only the visuals change; init relies on this to select the
        // default tab without firing callbacks.
        if (notifyListener && !suppressNotify) {
            onTabClick?.invoke(selectedIndex)
            // The pager is left alone when it already shows the page, so selecting 1 while
            // currentItem is 1 does nothing; otherwise it scrolls there with animation.
            viewPager?.takeIf { it.currentItem != selectedIndex }?.setCurrentItem(selectedIndex, true)
        }
    }

    override fun onDetachedFromWindow() {
        // The callback is unregistered before the pager reference is dropped; otherwise it would
        // stay attached to a pager this view no longer tracks.
        pageChangeCallback?.let { viewPager?.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        viewPager = null
        scrollListener = null
        super.onDetachedFromWindow()
    }

    /**
     * This replaces any earlier listener, since only one is kept.
     */
    fun setOnTabSelectedListener(listener: (Int) -> Unit) {
        this.onTabClick = listener
    }

    companion object {
        /** 默认选中第一个 Tab */
        const val defaultIndex = 0
    }
}
