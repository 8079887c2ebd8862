package views

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * The view-binding lookup that generated bindings use: the first view with [id] among the children
 * of [rootView] (not the root itself), or null.
 */
object ViewLookup {
    @JvmStatic
    fun findChildView(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)
}
