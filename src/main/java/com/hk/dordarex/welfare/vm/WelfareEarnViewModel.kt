/*
 * Holds the earn page state in a MutableStateFlow, exposes a read-only view of it, and pushes its
 * lists into the adapters held in WelfareAdapters. Loading starts in init and runs again on
 * pull-to-refresh through LoadEarnPage, while sign-in runs through SignInLauncher, both inside
 * viewModelScope. A click on an unfinished task looks up the matching task and asks for login
 * before a WelfareAction runs.
 */
package com.hk.dordarex.welfare.vm

import androidx.lifecycle.viewModelScope
import app.base.ApplicationHolder
import com.hk.dordarex.base.mvvm.FeatureUiEffect
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.dordarex.task.TaskManager
import com.hk.dordarex.welfare.usecase.EarnPageFlowUseCase
import com.hk.ui.binding.PageLoadState
import com.hk.ui.widget.refresh.RefreshSource
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import viewmodel.DismissLoadingEffect
import welfare.ui.WelfareSignList

class WelfareEarnViewModel : NavigationViewModel() {
    var signInInfo: WelfareSignList? = null
    var initialLoad = false
    val uiState =
        MutableStateFlow(
            WelfareEarnUiState(
                pageLoadState = PageLoadState.LOADING,
                pageStatusMessage = ApplicationHolder.getApplication().getString(R.string.cw_loading),
                signInStreakText = "",
                checkinDays = emptyList(),
                signInButtonText = "",
                signInEnabled = true,
                tasks = emptyList()
            )
        )
    val uiStateFlow = uiState.asStateFlow()
    val adapters = WelfareAdapters(
        onRefresh = { loadPage(isInit = false, refreshSource = RefreshSource.Pull) },
        onTaskClick = { taskUi ->
            if (taskUi.isDone.not()) {
                // Matches the clicked item to a task by id in the current tasksFlow value; if no
                // task has that id, the click does nothing.
                val task = TaskManager.tasksFlow.value.firstOrNull { it.taskId == taskUi.id }
                if (task != null) {
                    // Wraps the WelfareAction in a login-required effect, so the action is not run
                    // here but is handed to whatever handles the effect.
                    sendEffect(FeatureUiEffect.LoginRequiredEffect({ WelfareAction(1, task).invoke() }, true))
                }
            }
        }
    )
    internal val earnPageUseCase = EarnPageFlowUseCase()

    init {
        loadPage(isInit = true, refreshSource = RefreshSource.None)
    }

    fun loadPage(isInit: Boolean, refreshSource: RefreshSource) {
        viewModelScope.launch {
            LoadEarnPage(refreshSource, this@WelfareEarnViewModel, isInit).load()
        }
    }

    /**
     * Shows the state already loaded in a newly created view; the first load starts in init.
     */
    fun loadInitial() = applyAdapters()

    /** Signs in within the view model scope, so it is cancelled along with it. */
    fun launchSignIn() {
        viewModelScope.launch { SignInLauncher(this@WelfareEarnViewModel).signIn() }
    }

    fun hideLoading() = sendEffect(DismissLoadingEffect())

    /**
     * Reads a single uiState snapshot so both adapters get lists from the same state; used after
     * each task update and when a new view is created.
     */
    fun applyAdapters() {
        val state = uiState.value
        adapters.checkinAdapter.submitList(state.checkinDays)
        adapters.taskAdapter.submitList(state.tasks)
    }
}
