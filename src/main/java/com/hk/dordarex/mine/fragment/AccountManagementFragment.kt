/*
 * Hosts the account management screen and binds AccountManagementVm to the layout. It listens on
 * the parent fragment manager for the bind-phone route result and asks the view model to refresh
 * account state when that result arrives. A CancelAccount effect opens the cancel-account bottom
 * sheet, and every other effect goes to the base handleEffect.
 */
package com.hk.dordarex.mine.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentResultListener
import app.databinding.AccountManagementBinding
import app.router.RouteGroup
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.mine.vm.AccountManagementVm
import com.hk.dordarex.mine.widget.ProfileCancelAccountBottomSheet
import com.hk.quademex.mvvm.UiEffect
import com.hk.quademex.utils.showIfNotStateSaved
import effect.AccountEffect

@RouteGroup
class AccountManagementFragment : FeatureBaseVmFragment<AccountManagementBinding>() {
    private val TAG = "AccountManagementFragment"
    internal val vm by registry.lazyViewModel(AccountManagementVm::class.java, { this }, { defaultViewModelProviderFactory })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The result listener below is tied to viewLifecycleOwner, so it is dropped when the view
        // is destroyed and registered again on each onViewCreated. Its payload is ignored: any
        // result under that key just triggers refreshAccountState.
        binding?.setViewModel(vm)

        //接收绑定手机结果
        parentFragmentManager.setFragmentResultListener(
            "dordarex.route_result." + "/bind_phone",
            viewLifecycleOwner,
            FragmentResultListener { requestKey: String, result: Bundle ->
                vm.refreshAccountState()
            })
    }

    /**
     * Only AccountEffect.CancelAccount is handled here. Every other effect falls through to the base
     * class.
     */
    override fun handleEffect(effect: UiEffect) {
        when (effect) {
            is AccountEffect.CancelAccount -> {
                // The sheet goes into childFragmentManager under the fixed tag
                // profile_cancel_account_sheet, so it belongs to this fragment rather than to the
                // activity.
                ProfileCancelAccountBottomSheet().showIfNotStateSaved(childFragmentManager, "profile_cancel_account_sheet")
            }
            else -> super.handleEffect(effect)
        }
    }


    override fun getPageName(): String {
        return TAG
    }
}
