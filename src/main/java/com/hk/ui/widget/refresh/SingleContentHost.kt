/*
 * Allows one content view per engine: addContent throws once content exists, and the flag is set
 * only after onContentAdded returns, so a subclass that throws leaves the slot empty.
 */
package com.hk.ui.widget.refresh

import android.view.View

internal abstract class SingleContentHost : RefreshEngine {
    private var attached = false

    protected abstract fun onContentAdded(view: View)

    final override fun addContent(view: View) {
        check(!attached) { "${this::class.simpleName} only accepts one content child." }
        onContentAdded(view)
        attached = true
    }

    final override fun hasContent(): Boolean = attached
}
