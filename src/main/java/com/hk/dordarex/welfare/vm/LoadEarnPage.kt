/*
 * Loads the earn page by collecting the use case's flow and writing each Loading, Success or Error
 * result into the view model's uiState. load() collects directly when refresh is None. For any
 * other source it wraps the collection with the refresh controller and ends the refresh with
 * whether the last emitted result was a success. Collection also stores the sign-in list on the
 * view model and calls applyAdapters. On the first success it launches the task-observing
 * coroutine once, guarded by initialLoad.
 */
package com.hk.dordarex.welfare.vm

import androidx.lifecycle.viewModelScope
import app.base.ApplicationHolder
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.showToast
import com.hk.ui.binding.PageLoadState
import com.hk.ui.widget.refresh.RefreshSource
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import welfare.ui.WelfareTaskMapper

/**
 * 做任务页加载：收集 [EarnPageFlowUseCase] 的结果并写入 UI 状态。
 *
 * @param refresh 触发来源；非 [RefreshSource.None] 时同步更新刷新控件的状态。
 */
internal class LoadEarnPage(
    private val refresh: RefreshSource,
    private val viewModel: WelfareEarnViewModel,
    private val forceRefresh: Boolean,
) {

    /**
     * With RefreshSource.None the refresh controller is never touched; every other source ends
     * with refreshing reset to false and finishRefresh called.
     */
    suspend fun load() {
        if (refresh == RefreshSource.None) {
            collectEarnPage(viewModel, forceRefresh, refresh)
            return
        }
        val refreshController =viewModel.adapters.refreshController
        if (refresh == RefreshSource.None) {
            throw IllegalStateException("withRefresh does not accept RefreshSource.None")
        }
        // Only a programmatic refresh switches the spinner on, and only when it is not already
        // refreshing; other sources leave the controller's current state as it is.
        if (refresh == RefreshSource.Programmatic && !refreshController.refreshing) {
            refreshController.refreshing = true
            refreshController.refreshView?.setRefreshing(true)
        }
        // runCatching turns any exception thrown during collection into false, so the refresh
        // below is still finished, in that case with finishRefresh(false).
        val success = runCatching {
            collectEarnPage(viewModel, forceRefresh, refresh)
        }.getOrDefault(false)

        refreshController.refreshing = false
        refreshController.refreshView?.finishRefresh(success)

    }

    companion object {
        /** 返回本次收集是否以成功结果结束。 */
        suspend fun collectEarnPage(
            viewModel: WelfareEarnViewModel,
            forceRefresh: Boolean,
            refresh: RefreshSource,
        ):Boolean {
            // emitLoading is true only for a forced load without a refresh source, so only that
            // case can put the whole page into LOADING; refresh-driven loads keep current content
            // while the spinner shows.
            var result = viewModel.earnPageUseCase.createEarnPageFlow().asResult(
                emitLoading = forceRefresh && refresh == RefreshSource.None
            )
            // Each emission overwrites this, so the return value follows the last result: a
            // Success followed by an Error returns false.
            var hasSuccess = false
            result.collectLatest {
                when (it) {
                    is FlowResult.Loading -> {
                        // Loading changes page state only when no refresh source is involved.
                        if (refresh == RefreshSource.None) {
                            viewModel.uiState.update { state ->
                                state.copy(pageLoadState = PageLoadState.LOADING,pageStatusMessage = ApplicationHolder.getApplication()
                                    .getString(R.string.cw_loading))
                            }
                        }
                    }
                    is FlowResult.Success -> {
                        val data = it.data
                        // Kept on the view model so SignInLauncher can rebuild the check-in days
                        // after a sign-in.
                        viewModel.signInInfo = data.signList
                        val tasks = WelfareTaskMapper.toUiTasks(data.tasks)
                        val context = ApplicationHolder.getApplication()
                        // The page is EMPTY only when both the check-in days and the mapped tasks
                        // are empty; for example 0 days and 3 tasks still gives CONTENT with an
                        // empty status message.
                        viewModel.uiState.update { state ->
                            state.copy(
                                pageLoadState = if (data.signList.days.isEmpty() && tasks.isEmpty()) PageLoadState.EMPTY else PageLoadState.CONTENT,
                                pageStatusMessage = if (data.signList.days.isEmpty() && tasks.isEmpty()) context.getString(
                                    R.string.welfare_earn_empty
                                ) else "",
                                signInStreakText = context.getString(
                                    R.string.welfare_sign_in_streak,
                                    data.signList.streak
                                ),
                                checkinDays = data.signList.days,
                                signInButtonText = data.signList.buttonText.ifBlank {
                                    // A blank button text from the data falls back to the done or
                                    // call-to-action string, chosen by todaySigned.
                                    if (data.signList.todaySigned) context.getString(R.string.welfare_sign_in_done)
                                    else context.getString(R.string.welfare_sign_in_cta)
                                },
                                signInEnabled = data.signList.canSign,
                                tasks = tasks
                            )
                        }
                        viewModel.applyAdapters()
                        // initialLoad lets the task observer start only on the first success;
                        // later refreshes skip this, and the launch in viewModelScope outlives
                        // this collection.
                        if (!viewModel.initialLoad) {
                            viewModel.initialLoad = true
                            viewModel.viewModelScope.launch {
                                viewModel.ensureObserveTasksCoroutine()
                            }
                        }
                        hasSuccess = true
                    }

                    is FlowResult.Error -> {
                        val message = (it).exception.message
                        val defaultText = ApplicationHolder.getApplication()
                            .getString(R.string.cw_load_failed)
                        // A null or blank exception message falls back to the default load-failed
                        // text.
                        val text =
                            message?.takeIf { it.isNotBlank() } ?: defaultText
                        // If the page already shows days or tasks, an error only toasts and keeps
                        // that content. If the page shows nothing, it switches to ERROR with the
                        // message, and also toasts when the load came from a refresh.
                        if ( viewModel.uiState.value.checkinDays.isEmpty() && viewModel.uiState.value.tasks.isEmpty()) {
                            if (refresh != RefreshSource.None) {
                                showToast(text)
                            }
                            viewModel.uiState.update { state ->
                                state.copy(
                                    pageLoadState = PageLoadState.ERROR,
                                    pageStatusMessage = text
                                )
                            }
                        } else {
                            showToast(text)
                        }
                        hasSuccess = false
                    }
                }

            }
            return hasSuccess
        }
    }
}
