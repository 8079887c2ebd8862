/*
 * Runs the bind-phone screen around a PhoneVerifyVm, with the binding given the view model. A
 * PhoneCodeRequestEffect opens the dial-code picker, seeded with the effect's dial code, and the
 * picked value goes back through applyPhoneInfo. While the view is at least STARTED, each UI state
 * from uiStateFlow resets the phone input's length limit to phoneMaxLength.
 */
package com.hk.dordarex.mine.fragment

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.BindPhoneBinding
import app.router.RouteGroup
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.mine.phone.DialCodePickerBottomSheet
import com.hk.dordarex.mine.vm.PhoneVerifyVm
import com.hk.quademex.mvvm.UiEffect
import kotlinx.coroutines.launch
import effect.BindPhoneEffect.PhoneCodeRequestEffect

@RouteGroup
class BindPhoneFragment : FeatureBaseVmFragment<BindPhoneBinding>() {
    private val TAG = "BindPhoneFragment"
    private val vm by registry.lazyViewModel(PhoneVerifyVm::class.java, { this }, { defaultViewModelProviderFactory })

    override fun handleEffect(effect: UiEffect) {
        when (effect) {
            is PhoneCodeRequestEffect -> {
                // The picker is shown in childFragmentManager, so it lives under this fragment,
                // and its callback result goes straight to vm.applyPhoneInfo.
                DialCodePickerBottomSheet.Launcher.show(
                    childFragmentManager,
                    effect.dialCode
                ) { vm.applyPhoneInfo(it) }
            }
            else -> super.handleEffect(effect)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.setVm(vm)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again when it returns.
            // The filters array is replaced on each emission, not appended to, so any other
            // InputFilter on phoneInput is dropped. For example, a phoneMaxLength of 11 lets at
            // most 11 characters be typed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 根据状态中的手机号长度限制输入框
                vm.uiStateFlow.collect { uiState ->
                    binding?.phoneInput?.filters = arrayOf(InputFilter.LengthFilter(uiState.phoneMaxLength))
                }
            }
        }
    }

    override fun getPageName(): String {
        return TAG
    }
}
