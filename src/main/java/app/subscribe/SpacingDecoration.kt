/*
 * Sets the left offset to dp_12 for items after position 0 and to 0 otherwise, so a view with no
 * adapter position (-1) also gets 0.
 */
package app.subscribe

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hk.quademex.utils.itemContext
import com.cyberia.gartelin.R

internal class SpacingDecoration(homeHotItemHolder: SubscriptionCardHolder) : RecyclerView.ItemDecoration() {

    private val spacing =
        homeHotItemHolder.itemContext().resources.getDimensionPixelOffset(R.dimen.dp_12)

    override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
        rect.left = if (recyclerView.getChildAdapterPosition(view) > 0) spacing else 0
    }

}
