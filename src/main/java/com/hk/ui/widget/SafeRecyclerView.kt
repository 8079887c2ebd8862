package com.hk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class SafeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {
    // Ignore focus requests from views that are no longer inside this list,
    // and swallow the IllegalArgumentException RecyclerView may throw for them.
    final override fun requestChildFocus(child: View?, focused: View?) {
        // A null child skips the ancestry check and goes straight to RecyclerView.
        if (child != null) {
            var current: View? = child
            // Reaching a null parent before this list means the child is detached, so the request
            // is dropped.
            while (current !== this) {
                if (current == null) return
                current = current.parent as? View
            }
        }
        try {
            super.requestChildFocus(child, focused)
        } catch (e: IllegalArgumentException) {
        }
    }
}
