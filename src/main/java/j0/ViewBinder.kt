package j0

import android.view.View
import views.ViewLookup

/** views.ViewLookup under the member name that some bindings call. */
object ViewBinder {
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? = ViewLookup.findChildView(id, rootView)
}
