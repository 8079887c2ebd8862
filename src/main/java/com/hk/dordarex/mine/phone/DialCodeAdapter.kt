/*
 * Shows picker rows in a RecyclerView, mixing section headers with selectable dial-code options.
 * The owner fills `items` and refreshes the adapter. getItemViewType gives each row type 0 or 1,
 * and that type decides which holder onCreateViewHolder inflates and which cast onBindViewHolder
 * uses. Each option row passes its DialCode to the click callback given at construction.
 */
package com.hk.dordarex.mine.phone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hk.ralnevan.ApmClickTrail
import com.hk.quademex.utils.ClickDebounceUtils
import com.cyberia.gartelin.R

class DialCodeAdapter(
    private val onItemClick: (DialCode) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned and changed by the caller, which must notify the adapter after editing it.
     */
    internal val items = ArrayList<PickerItem>()

    // 0 = section header, 1 = dial code option
    override fun getItemViewType(position: Int) = when (items[position]) {
        is PickerItem.Section -> 0
        is PickerItem.Option -> 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than 0 gets an option holder.
        return if (viewType == 0) {
            SectionViewHolder(inflater.inflate(R.layout.item_dial_code_section, parent, false))
        } else {
            DialCodeViewHolder(inflater.inflate(R.layout.item_dial_code, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast holds because the holder was created for the type getItemViewType gave this
        // same row.
        when (val item = items[position]) {
            is PickerItem.Section -> (holder as SectionViewHolder).tvSection.setText(item.titleRes)
            is PickerItem.Option -> (holder as DialCodeViewHolder).bind(item, onItemClick)
        }
    }

    override fun getItemCount(): Int = items.size

    class DialCodeViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * With `!!`, a layout that lacks the id fails when the holder is created, not later when
         * it is bound.
         */
        private val tvCountryName: TextView = view.findViewById<TextView>(R.id.tvCountryName)!!
        private val tvDialCode: TextView = view.findViewById<TextView>(R.id.tvDialCode)!!

        internal fun bind(option: PickerItem.Option, onClick: (DialCode) -> Unit) {
            val dialCode = option.dialCode
            tvCountryName.text = dialCode.displayName
            tvDialCode.text = dialCode.dialCode
            // Resource 0 clears the background. Holders are reused, so without this a row bound
            // after a selected one would keep its highlight.
            view.setBackgroundResource(
                if (option.selected) R.drawable.bg_dial_code_option_selected else 0
            )
            // The listener is set again on every bind, so a reused view reports the DialCode it
            // now shows.
            ClickDebounceUtils.hookSetOnClickListener(view, ApmClickTrail.wrap(View.OnClickListener {
                onClick(dialCode)
            }))
        }

        companion object {
            const val TYPE_ITEM = 0
        }
    }

    class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvSection: TextView = view.findViewById<TextView>(R.id.tvSection)!!
    }
}
