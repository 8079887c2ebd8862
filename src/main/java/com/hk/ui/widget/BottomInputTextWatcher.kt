/*
 * Forwards each edit of the bottom input to its owning view, which refreshes the send button and,
 * when enabled, a length counter.
 */
package com.hk.ui.widget

import android.text.Editable
import android.text.TextWatcher

class BottomInputTextWatcher(
    private val owner: BottomInputView
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val text = s?.toString().orEmpty()
        owner.updateSendButton(text)
        // The counter appears only with a positive max length and the owner's flag on, e.g. 12
        // characters with max 200 shows "12/200".
        if (owner.maxLength > 0 && owner.showCounter) {
            owner.binding.counterText.text = "${text.length}/${owner.maxLength}"
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // No-op
    }
}
