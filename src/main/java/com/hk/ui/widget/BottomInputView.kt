package com.hk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import app.binding.ViewBottomInputBinding
import com.hk.quademex.utils.hideKeyboard as hideSoftKeyboard

/**
 * A one-line input bar with a send button (enabled only for non-blank text) and an optional
 * length counter. Send, or the keyboard's send action, hands the trimmed text to the send listener
 * and clears the field.
 */
class BottomInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: ViewBottomInputBinding = ViewBottomInputBinding.inflate(LayoutInflater.from(context), this, true)

    /** 0 means no limit and no counter. */
    var maxLength: Int = 0

    var showCounter: Boolean = false

    private var onSend: ((String) -> Unit)? = null

    init {
        binding.inputEditText.addTextChangedListener(BottomInputTextWatcher(this))
        binding.inputEditText.imeOptions = EditorInfo.IME_ACTION_SEND
        binding.inputEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                submitText()
                true
            } else {
                false
            }
        }
        binding.sendButton.setOnClickListener { submitText() }
        updateSendButton(binding.inputEditText.text?.toString().orEmpty())
    }

    fun setOnSendClickListener(listener: ((String) -> Unit)?) {
        onSend = listener
    }

    fun updateSendButton(text: String) {
        binding.sendButton.isEnabled = text.isNotBlank()
    }

    /** Sends the current text; blank text is not sent. */
    fun submitText() {
        val text = binding.inputEditText.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        binding.inputEditText.setText("")
        onSend?.invoke(text)
    }

    fun requestInputFocus() {
        val input = binding.inputEditText
        input.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        binding.inputEditText.hideSoftKeyboard()
    }
}
