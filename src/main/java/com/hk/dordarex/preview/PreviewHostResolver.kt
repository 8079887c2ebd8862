package com.hk.dordarex.preview

import androidx.appcompat.app.n_2
import androidx.fragment.app.Fragment

internal object PreviewHostResolver {
    fun findHost(fragment: Fragment, activity: n_2?): PreviewCallbacks? {
        // The fragment wins over the activity. Returns null when neither implements
        // PreviewCallbacks.
        return fragment as? PreviewCallbacks ?: activity as? PreviewCallbacks
    }
}
