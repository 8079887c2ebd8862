/*
 * Finds the preview callbacks, preferring the fragment itself and falling back to the activity;
 * returns null when neither one implements PreviewCallbacks.
 */
package com.hk.dordarex.preview

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

internal object PreviewHostResolver {
    fun findHost(fragment: Fragment, activity: AppCompatActivity?): PreviewCallbacks? {
        return fragment as? PreviewCallbacks ?: activity as? PreviewCallbacks
    }
}
