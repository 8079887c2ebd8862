/*
 * Collects bind-phone results while the fragment's view is at least STARTED and shows a toast for
 * each one. Only a success also leaves the screen by navigating up.
 */
package com.hk.dordarex.mine.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.hk.dordarex.R
import kotlinx.coroutines.flow.collectLatest

internal suspend fun BindPhoneFragment.observeBindPhoneState() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.bindPhoneState.collectLatest { result ->
            binding.btnConfirm.isEnabled = true
            when (result) {
                is BindPhoneResult.Success -> {
                    toast(getString(R.string.mine_bind_phone_success))
                    findNavController().navigateUp()
                }
                BindPhoneResult.Failure -> toast(getString(R.string.mine_bind_phone_failed))
                is BindPhoneResult.Error -> toast(getError(result.exception).errorMsgStr)
                BindPhoneResult.ResponseError -> toast(getString(R.string.mine_bind_phone_failed))
            }
        }
    }
}
