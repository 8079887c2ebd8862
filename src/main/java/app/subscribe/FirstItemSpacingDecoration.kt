/*
 * Adds a dp_12 left gap to every item except the one at adapter position 0, so gaps sit only
 * between images.
 */
package app.subscribe

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hk.quademex.utils.itemContext
import com.cyberia.gartelin.R

/** 首项左侧间距： 首个 item 无内边距，其余 item 12dp。 */
internal class FirstItemSpacingDecoration(homeHotItemHolder: SubscribeViewHolder) : RecyclerView.ItemDecoration() {

    /**
     * Resolved once, from the holder's context, when the decoration is created.
     */
    private val spacing =
        homeHotItemHolder.itemContext().resources.getDimensionPixelOffset(R.dimen.dp_12)

    override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
        // A view with no adapter position (-1) is not 0, so it also gets the gap.
        if (recyclerView.getChildAdapterPosition(view) == 0) {
            rect.left = 0
        } else {
            rect.left = spacing
        }
    }

}
