package systembar

import kotlinx.coroutines.flow.StateFlow

/**
 * An activity that tells its pages whether the top system bar keeps its own padded area (true) or
 * the pages draw edge to edge beneath it.
 */
interface SystemBarHost {
    fun paddedTopBarState(): StateFlow<Boolean>?
}
