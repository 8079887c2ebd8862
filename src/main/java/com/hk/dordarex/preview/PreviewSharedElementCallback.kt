/*
 * Forwards the shared-element mapping step of a transition to a SharedElementController, letting
 * it edit the list of names and the name-to-view map that the transition animates.
 */
package com.hk.dordarex.preview

import android.view.View
import androidx.core.app.SharedElementCallback

class PreviewSharedElementCallback(private val fragment: SharedElementController) :
    SharedElementCallback() {
    override fun onMapSharedElements(
        names: MutableList<String>,
        sharedElements: MutableMap<String, View>
    ) {
        fragment.bindSharedElement(names, sharedElements)
    }
}
