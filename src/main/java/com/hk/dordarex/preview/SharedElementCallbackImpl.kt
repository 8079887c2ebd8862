/*
 * Hands the shared-element mapping step of a transition to the controller, which replaces the
 * names and views with the current pager page's container.
 */
package com.hk.dordarex.preview

import android.view.View
import androidx.core.app.SharedElementCallback

class SharedElementCallbackImpl(
    private val controller: SharedElementController,
) : SharedElementCallback() {
    override fun onMapSharedElements(
        names: MutableList<String>,
        sharedElements: MutableMap<String, View>,
    ) {
        controller.bindSharedElement(names, sharedElements)
    }
}
