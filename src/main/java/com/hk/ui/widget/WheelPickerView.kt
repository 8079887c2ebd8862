/*
 * Makes a vertical RecyclerView behave as a looping wheel. The adapter reports Int.MAX_VALUE items
 * and maps each position back to the list with modulo, while a LinearSnapHelper centres one row.
 * Scrolling rescales and fades the rows by their distance from the centre. When scrolling stops,
 * the snapped row becomes the selection and the listener is told. setData and setSelection jump to
 * a multiple of the list size near the middle of the range, so both directions can scroll and the
 * base shows the first item.
 */
package com.hk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.cyberia.gartelin.R
import kotlin.math.abs
import kotlin.math.max

class WheelPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Index into the data list, not an adapter position; this cached value is returned when no row
     * is snapped.
     */
    internal var selectedPosition = DEFAULT_INDEX
    private var onItemSelectedListener: ((Int) -> Unit)? = null
    private val adapter = WheelAdapter()
    private val snapHelper = LinearSnapHelper()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        setAdapter(adapter)
        snapHelper.attachToRecyclerView(this)
        overScrollMode = OVER_SCROLL_NEVER
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The selection is read only once scrolling stops, and the listener fires only if
                // the index changed.
                if (newState == SCROLL_STATE_IDLE) {
                    val view = snapHelper.findSnapView(layoutManager)
                    if (view != null) {
                        val position = getChildAdapterPosition(view)
                        val size = adapter.items.size
                        if (size > 0) {
                            // Maps the huge adapter position back to the list, e.g. position
                            // 1073741825 with 12 items gives index 5.
                            val realPosition = position % size
                            if (selectedPosition != realPosition) {
                                selectedPosition = realPosition
                                onItemSelectedListener?.invoke(selectedPosition)
                                updateItemScales()
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateItemScales()
            }
        })
    }

    internal fun updateItemScales() {
        val centerY = height / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childCenter = (child.top + child.bottom) / 2f
            val dist = abs(centerY - childCenter)
            // Scale starts at 1.2 at the centre and drops by half the distance-to-height ratio,
            // with a floor of 0.8. Alpha starts at 1.0 and drops by 1.2 times that ratio, with a
            // floor of 0.3. E.g. a row a quarter of the height away gets scale 1.075 and alpha
            // 0.7.
            val snapHelper1 = 1.20f - dist / height * 0.5f
            val snapHelper2 = 1.00f - dist / height * 1.2f

            child.scaleX = max(0.8f, snapHelper1)
            child.scaleY = max(0.8f, snapHelper1)
            child.alpha = max(0.3f, snapHelper2)
        }
    }

    fun setData(data: List<String>) {
        adapter.items = data
        adapter.notifyDataSetChanged()
        if (data.isNotEmpty()) {
            // Base is the largest multiple of the size not above Int.MAX_VALUE/2, e.g. 12 items
            // gives 1073741820, which shows item 0.
            scrollToPosition(Int.MAX_VALUE / 2 / data.size * data.size)
            // Reset without notifying the listener.
            selectedPosition = 0
            // Posted so the scale pass runs after the new rows are laid out.
            post { updateItemScales() }
        }
    }

    fun setOnItemSelectedListener(listener: (Int) -> Unit) {
        onItemSelectedListener = listener
    }

    fun setSelection(position: Int) {
        val size = adapter.items.size
        // Without data there is nothing to scroll to, so setData must come first.
        if (size <= 0) return
        post(object: Runnable {
            override fun run() {
                // The same base as setData plus the index, e.g. 12 items and position 3 give
                // 1073741823.
                val target = (Int.MAX_VALUE / 2 / size * size) + position
                scrollToPosition(target)
            }
        })
    }

    fun getSelectedPosition(): Int {
        // Prefers the row snapped at the centre and caches its index, falling back to the last
        // cached index when no row is found.
        val view = snapHelper.findSnapView(layoutManager) ?: return selectedPosition
        val position = getChildAdapterPosition(view)
        val size = adapter.items.size
        if (size > 0) {
            selectedPosition = position % size
        }
        return selectedPosition
    }

    private class WheelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<String> = emptyList()

        override fun getItemCount(): Int {
            // Effectively endless when there is data, and zero rows otherwise.
            return if (items.isEmpty()) 0 else Int.MAX_VALUE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wheel_picker, parent, false)
            return WheelViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as WheelViewHolder
            if (items.isEmpty()) return
            val realPosition = position % items.size
            holder.textView.text = items[realPosition]
        }
    }

    private class WheelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.requireViewById(R.id.tvWheelText)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
