/*
 * Shows the tutorial screen bound to a TutorialViewModel and passes it service open/closed changes
 * that arrive as event-bus events while the view exists.
 */
package com.hk.dordarex.tutorial.view.fragment

import android.os.Bundle
import android.view.View
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.base.mvvm.TopSystemBarMode
import app.databinding.TutorialCenterFragmentBinding
import app.event.WpServiceStateChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.router.RouteGroup
import support.registerIfAbsent
import support.unregisterIfPresent
import tutorial.TutorialViewModel

@RouteGroup
class TutorialCenterFragment : FeatureBaseVmFragment<TutorialCenterFragmentBinding>() {
    private val screenName = "TutorialCenterFragment"
    override fun getPageName() = screenName
    override fun getTopBarMode(): TopSystemBarMode = TopSystemBarMode.EdgeToEdge

    private val viewModel: TutorialViewModel by registry.lazyViewModel(
        TutorialViewModel::class.java, { this }, { defaultViewModelProviderFactory }
    )

    override fun onDestroyView() {
        unregisterIfPresent(this)
        super.onDestroyView()
    }

    /**
     * Runs on the main thread, and only the event's isOpen flag reaches the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceStateChanged(event: WpServiceStateChangeEvent) {
        viewModel.updateServiceState(event.isOpen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setViewModel(viewModel)
        // Registration comes after the binding receives its view model, and onDestroyView undoes
        // it before calling super, so events arrive only between those two points.
        registerIfAbsent(this)
    }
}
