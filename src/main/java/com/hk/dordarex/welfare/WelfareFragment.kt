/*
 * Points welfare home page. It binds WelfareViewModel and links the custom tab view to a
 * ViewPager2 whose pages come from WelfareTabAdapter. The points text is refreshed whenever a
 * ValueChangedEvent arrives on the main thread. It reports a page snapshot for the "/main" route
 * with tab "rewards". EventBus registration starts in onViewCreated and ends in onDestroyView.
 */
package com.hk.dordarex.welfare

import android.os.Bundle
import android.view.View
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.task.TaskPageSnapshot
import com.hk.dordarex.welfare.adapter.WelfareTabAdapter
import com.hk.dordarex.welfare.vm.WelfareViewModel
import app.databinding.WelfareBinding
import app.event.ValueChangedEvent
import listener.TabPageChangeCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import support.registerIfAbsent
import support.unregisterIfPresent

/** 积分福利主页（基于 FeatureBaseVmFragment + vmDelegate）。 */
class WelfareFragment : FeatureBaseVmFragment<WelfareBinding>() {

    override fun getPageName(): String = TAG

    override fun createPageTask(): TaskPageSnapshot? =
        TaskPageSnapshot("/main", mapOf("tab" to "rewards"))

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScoreChanged(event: ValueChangedEvent) {
        // The event payload is ignored, so any value change just re-reads the points text.
        viewModel.updatePointsText()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterIfPresent(this)
    }

    private val viewModel: WelfareViewModel by registry.lazyViewModel(
        WelfareViewModel::class.java,
        { this },
        { defaultViewModelProviderFactory }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerIfAbsent(this)
        binding?.setViewModel(viewModel)
        binding?.tabView?.let { tabView ->
            val pager = binding!!.viewPager
            val onTabClick: (Int) -> Unit = { position ->
                binding?.viewPager?.currentItem = position
            }
            val boundPager = tabView.viewPager
            // When the tab view is already bound to this pager, only the click handler is
            // replaced, so no duplicate page-change callback gets registered.
            if (boundPager === pager) {
                tabView.onTabClick = onTabClick
            } else {
                // 先解绑旧 ViewPager 的翻页回调，再绑定新的
                val oldCallback = tabView.pageChangeCallback
                // The old callback is removed from the pager it was registered on, so that pager
                // stops driving this tab view.
                if (oldCallback != null && boundPager != null) {
                    boundPager.unregisterOnPageChangeCallback(oldCallback)
                }
                tabView.pageChangeCallback = null
                tabView.viewPager = pager
                tabView.onTabClick = onTabClick
                val callback = TabPageChangeCallback(tabView)
                pager.registerOnPageChangeCallback(callback)
                // The new callback is stored on the tab view so a later rebind can unregister it
                // from this pager.
                tabView.pageChangeCallback = callback
            }
        }
        binding?.viewPager?.apply {
            adapter = WelfareTabAdapter(this@WelfareFragment)
            // Keeps one neighbouring page on each side alive while switching tabs.
            offscreenPageLimit = 1
        }
    }

    companion object {
        private const val TAG = "WelfareFragment"
    }
}
