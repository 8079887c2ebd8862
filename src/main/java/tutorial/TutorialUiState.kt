package tutorial

/**
 * The tutorial step that follows the wallpaper service: its title and whether its button can still
 * be pressed.
 */
data class TutorialUiState(
    @JvmField val tutorialStepTitle: String,
    @JvmField val nextBtnEnabled: Boolean,
)
