package tutorial

import app.base.ApplicationHolder
import com.cyberia.gartelin.R
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.quademex.utils.getFormattedString
import config.isWallpaperServiceRunning
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tutorial centre: the enable-service step is done once the wallpaper service runs.
 */
class TutorialViewModel : NavigationViewModel() {

    val tutorialStepSubTitle: String = getFormattedString(R.string.cw_tutorial_step_sub_title)

    val nextBtnTxt: String = getFormattedString(R.string.cw_tutorial_next)

    private val mutableState = MutableStateFlow(
        stateFor(isWallpaperServiceRunning(ApplicationHolder.getApplication()))
    )

    val stateFlow: StateFlow<TutorialUiState> = mutableState.asStateFlow()

    /** Follows a change of the wallpaper service state. */
    fun updateServiceState(isOpen: Boolean) {
        mutableState.value = stateFor(isOpen)
    }

    private fun stateFor(serviceRunning: Boolean) = TutorialUiState(
        tutorialStepTitle = getFormattedString(
            if (serviceRunning) R.string.cw_tutorial_service_is_running
            else R.string.cw_tutorial_go_enable_service
        ),
        nextBtnEnabled = !serviceRunning,
    )
}
