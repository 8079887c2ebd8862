/*
 * Turns each FlowResult of a password change into UI effects on the ChangePasswordVm it holds.
 * Loading shows a loading dialog with a message, while Success and Error dismiss it and clear the
 * view model's isSubmitting flag.
 */
package com.hk.dordarex.mine.vm

import com.hk.quademex.flow.FlowResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import viewmodel.ShowLoadingEffect

/** Reacts to the states of a password change request. */
internal class PasswordSaveCollector(
    private val viewModel: ChangePasswordVm,
) : FlowCollector<FlowResult<Unit>> {
    override suspend fun emit(result: FlowResult<Unit>) {
        when (result) {
            is FlowResult.Loading -> {
                viewModel.sendEffect(
                    effect = ShowLoadingEffect(
                        message = getFormattedString(R.string.cw_changing_password),
                    ),
                )
            }

            is FlowResult.Success -> {
                viewModel.dismissDialog()
                // Clearing the flag lets submitPasswordChange accept calls again.
                viewModel.isSubmitting = false
                showToast(getFormattedString(R.string.cw_password_changed))
                // Closes the screen after the success toast.
                viewModel.finish()
            }

            is FlowResult.Error -> {
                viewModel.dismissDialog()
                viewModel.isSubmitting = false
                // Only the error path re-enables submit, so the user can retry; success leaves it
                // disabled because the screen is closing.
                viewModel.uiState.update { it.copy(submitEnabled = true) }
                showToast(
                    message = result.exception.message
                        ?: getFormattedString(R.string.cw_password_change_failed),
                )
            }
        }
    }
}
