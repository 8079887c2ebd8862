package com.hk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.ExpandableTextBinding
import com.cyberia.gartelin.R

/**
 * Text that shows [collapsedMaxLines] lines with a toggle to expand it; the toggle appears only
 * when the text needs more lines (checked after each layout of new text).
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding: ExpandableTextBinding

    val contentTextView: TextView
    val toggleContainer: LinearLayout
    private val toggleText: TextView
    private val toggleArrow: ImageView

    var collapsedMaxLines: Int = 3

    var expanded: Boolean = false
        private set

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.expandable_text, this, true)
        binding = ExpandableTextBinding.bind(this)
        contentTextView = requireViewById(R.id.tvContent)
        toggleContainer = requireViewById(R.id.toggleContainer)
        toggleText = requireViewById(R.id.tvToggle)
        toggleArrow = requireViewById(R.id.ivToggleArrow)
        toggleContainer.setOnClickListener { applyExpandedState(!expanded) }
    }

    fun setText(text: CharSequence?) {
        contentTextView.text = text
        contentTextView.maxLines = Int.MAX_VALUE
        toggleContainer.visibility = GONE
        expanded = false
        contentTextView.addOnLayoutChangeListener(ExpandLayoutChangeListener(this))
        contentTextView.requestLayout()
    }

    /** The width the text can use: the content view's width less its padding. */
    fun computeAvailableWidth(): Int =
        contentTextView.width - contentTextView.paddingLeft - contentTextView.paddingRight

    fun applyExpandedState(expanded: Boolean) {
        this.expanded = expanded
        contentTextView.maxLines = if (expanded) Int.MAX_VALUE else collapsedMaxLines
        toggleText.setText(if (expanded) R.string.ui_expandable_collapse else R.string.ui_expandable_expand)
        toggleArrow.rotation = if (expanded) 180f else 0f
    }
}
