/*
 * Predicts whether a TextView's text would wrap to more than a given number of lines at a given
 * width. It builds a StaticLayout with the view's own paint, line spacing, font padding, break
 * strategy and hyphenation.
 */
package com.hk.ui.widget

import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView

fun TextView.exceedsMaxLines(maxLines: Int, availableWidth: Int): Boolean {
    val text = getText()
    // Empty text, like a zero or negative width below, counts as not overflowing.
    if (text == null || text.length == 0) return false
    if (availableWidth <= 0) return false

    val builder = StaticLayout.Builder.obtain(
        text,
        0,
        text.length,
        paint,
        availableWidth
    ).setAlignment(Layout.Alignment.ALIGN_NORMAL)
        .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
        .setIncludePad(getIncludeFontPadding())

    builder.setBreakStrategy(getBreakStrategy())
    builder.setHyphenationFrequency(getHyphenationFrequency())

    val layout = builder.build()
    return layout.lineCount > maxLines
}
