/*
 * Shows the notification settings page by binding a lazily created NotifySettingsVm to the layout
 * through setVm in onViewCreated. The fragment adds no listeners or effect handling of its own and
 * returns its tag as the page name.
 */
package com.hk.dordarex.mine.fragment

import android.os.Bundle
import android.view.View
import app.databinding.NotifySettingsBinding
import app.router.RouteGroup
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.mine.vm.NotifySettingsVm

@RouteGroup
class NotifySettingsFragment : FeatureBaseVmFragment<NotifySettingsBinding>() {
    private val TAG = "NotifySettingsFragment"
    private val vm by registry.lazyViewModel(NotifySettingsVm::class.java, { this }, { defaultViewModelProviderFactory })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.setVm(vm)
    }

    override fun getPageName(): String {
        return TAG
    }
}
