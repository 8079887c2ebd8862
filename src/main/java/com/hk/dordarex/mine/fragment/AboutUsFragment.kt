/*
 * Shows the about-us page with an AboutVm bound to the layout, and sends a tap on the first item
 * to the view model's openWebView with the privacy-policy URL for the current environment. The
 * view model is created lazily through the registry with this fragment as owner, so it is only
 * built when onViewCreated first reads it.
 */
package com.hk.dordarex.mine.fragment

import android.os.Bundle
import android.view.View
import app.databinding.FragmentAboutUsBinding
import app.router.RouteGroup
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.mine.vm.AboutVm
import com.hk.quademex.utils.ClickDebounceUtils

@RouteGroup
class AboutUsFragment : FeatureBaseVmFragment<FragmentAboutUsBinding>() {
    private var clickCount = 0
    private var lastClickTime = 0L
    private val TAG = "AboutUsFragment"
    private val vm by registry.lazyViewModel(AboutVm::class.java, { this }, { defaultViewModelProviderFactory })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.setViewModel(vm)

        binding?.tvFirstItem?.let {
            ClickDebounceUtils.hookSetOnClickListener(it, ApmClickTrail.wrap(View.OnClickListener {
                // The URL is looked up when the tap happens, not when the listener is set, so a
                // later change of EnvSelector.env is picked up.
                vm.openWebView(EnvSelector.env.getUrl(EnvKey.H5_PRIVACY_POLICY_URL))
            }))
        }
    }

    override fun getPageName(): String {
        return TAG
    }
}
