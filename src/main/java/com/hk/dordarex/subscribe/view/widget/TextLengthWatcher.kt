/*
 * Keeps a character counter label in step with an edited text field.
 */
package com.hk.dordarex.subscribe.view.widget

import android.text.Editable
import android.text.TextWatcher
import binding.ContentInputBinding

class TextLengthWatcher(private val binding: ContentInputBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val currentLength = s?.length ?: 0
        // A null Editable counts as 0, and 37 characters show "37/200". The label only reports the
        // length and sets no limit.
        binding.countText.text = "$currentLength/200"
    }
}
