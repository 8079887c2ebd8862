package com.hk.dordarex.creator

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.wallpaper.album.CreatorSocial
import com.cyberia.gartelin.R
import com.hk.quademex.utils.ClickDebounceUtils

/**
 * The creator's social link as a small labelled button; tapping it opens the link. Hidden when the
 * creator has none.
 */
class CreatorSocialButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** DEFAULT sits on light cards, HERO on the dark album cover. */
    enum class Appearance { DEFAULT, HERO }

    fun bind(social: CreatorSocial?, appearance: Appearance) {
        if (social == null) {
            visibility = View.GONE
            setOnClickListener(null)
            return
        }
        val style = styleOf(social)
        visibility = View.VISIBLE
        text = style.label
        setCompoundDrawablesRelativeWithIntrinsicBounds(style.iconRes, 0, 0, 0)
        val color = if (appearance == Appearance.HERO) Color.WHITE else Color.parseColor("#1A1A1B")
        setTextColor(color)
        compoundDrawableTintList = if (style.tintIcon) ColorStateList.valueOf(color) else null
        ClickDebounceUtils.hookSetOnClickListener(this, CreatorClickListener(this, 2, social))
    }

    private fun styleOf(social: CreatorSocial): CreatorSocialStyle {
        // The platform name is shown as given; an empty one reads as the creator's homepage.
        val label = social.platform.ifBlank { context.getString(R.string.cw_creator_homepage) }
        return CreatorSocialStyle(label, R.drawable.ic_creator_social, true)
    }
}
