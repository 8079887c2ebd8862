package u1

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of activity_account_management (built by AccountManagementActivity from the views it
 * looks up).
 */
class AccountManagementBinding(
    private val rootView: ConstraintLayout,
    val btnBack: ImageView,
    val itemBindPhone: LinearLayout,
    val itemCancelAccount: LinearLayout,
    val itemPassword: LinearLayout,
    val layoutAccountInfoGroup: LinearLayout,
    val tvAccountInfoTitle: TextView,
    val tvBindPhoneDesc: TextView,
    val tvCancelAccountDesc: TextView,
    val tvPasswordDesc: TextView,
    val viewHeaderDivider: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
