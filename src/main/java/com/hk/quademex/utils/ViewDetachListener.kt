/*
 * On detach, clears any ImageView's Glide load and shimmer and then unregisters itself, so it
 * fires only once.
 */
package com.hk.quademex.utils

import android.view.View
import android.widget.ImageView

class ViewDetachListener : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        (v as? ImageView)?.clearImage()
        v.removeOnAttachStateChangeListener(this)
    }

}
