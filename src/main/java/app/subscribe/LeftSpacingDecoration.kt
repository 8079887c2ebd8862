/*
 * Adds the dp_12 left gap to items after the first. Position 0 and views with no adapter position
 * (-1) keep whatever left offset rect already holds.
 */
package app.subscribe

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hk.quademex.utils.itemContext
import com.cyberia.gartelin.R

internal class LeftSpacingDecoration(homeHotItemHolder: AlbumRowViewHolder) : RecyclerView.ItemDecoration() {

    private val spacing =
        homeHotItemHolder.itemContext().resources.getDimensionPixelOffset(R.dimen.dp_12)

    override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
        if (recyclerView.getChildAdapterPosition(view) > 0) rect.left = spacing
    }

}
