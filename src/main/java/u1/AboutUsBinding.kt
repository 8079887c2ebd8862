package u1

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of activity_about_us (built by AboutUsActivity from the views it looks up).
 */
class AboutUsBinding(
    private val rootView: ConstraintLayout,
    val btnBack: ImageView,
    val btnOfficialSite: TextView,
    val dividerHeader: View,
    val layoutContactCard: View,
    val tvVersion: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
