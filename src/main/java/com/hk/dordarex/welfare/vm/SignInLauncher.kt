/*
 * Runs the sign-in request and updates the earn page from its result without reloading the page.
 * Loading sends a loading effect, and both success and error hide it again. On success it shows
 * the points dialog over the current activity, then rebuilds the stored sign-in list with the new
 * streak and writes it into uiState before calling applyAdapters. An error shows a toast with the
 * exception message or a default retry text.
 */
package com.hk.dordarex.welfare.vm

import app.base.ApplicationHolder
import com.hk.dordarex.base.CurrentActivityTracker
import com.hk.dordarex.welfare.WelfareRepository
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import app.listener.DialogState
import viewmodel.ShowLoadingEffect
import welfare.ui.WelfareCheckinDayUi
import welfare.ui.WelfareSignList

internal class SignInLauncher(private val viewModel: WelfareEarnViewModel) {
    suspend fun signIn() {
        WelfareRepository.signIn().asResult().collectLatest {
            when (it) {
                is FlowResult.Loading -> {
                    viewModel.sendEffect(ShowLoadingEffect(""))
                }

                is FlowResult.Success -> {
                    viewModel.hideLoading()
                    val result = it.data
                    // When no AppCompatActivity is current the dialog is skipped, but the state
                    // update below still runs.
                    val activity = CurrentActivityTracker.currentAppCompatActivity()
                    activity?.let { act ->
                        DialogState.show(act, result.addPoints)
                    }
                    // Nothing on screen changes if no sign-in info has been stored by a page load
                    // yet.
                    viewModel.signInInfo?.let { old ->
                        val streak = result.streak
                        val context = ApplicationHolder.getApplication()
                        // The flag passed after rewardPoints is true when dayIndex is at most the
                        // new streak; with streak 3, days 1 to 3 are marked and day 4 is not.
                        val days = old.days.map { d ->
                            WelfareCheckinDayUi(
                                d.label,
                                d.dayIndex,
                                d.rewardPoints,
                                d.dayIndex <= streak,
                                isBonusDay = d.isBonusDay,
                            )
                        }
                       // Only the streak comes from the response; the two boolean flags and the
                       // done button text are fixed values.
                       val list =  WelfareSignList(streak, true,false,  context.getString(R.string.welfare_sign_in_done), days)
                        viewModel.signInInfo = list
                        viewModel.uiState.update { state->
                            state.copy(signInStreakText =context.getString(
                                R.string.welfare_sign_in_streak,
                                list.streak
                            ),
                            checkinDays = list.days,
                            signInButtonText = list.buttonText,
                            signInEnabled = list.canSign
                            )

                        }
                        viewModel.applyAdapters()
                    }
                }

                is FlowResult.Error -> {
                    viewModel.hideLoading()
                    // Only a null message falls back to the default text; a blank message is shown
                    // as it is.
                    val message = it.exception.message ?: ApplicationHolder.getApplication()
                        .getString(R.string.cw_operation_failed_retry)
                    showToast(message)
                }
            }
        }
    }
}
