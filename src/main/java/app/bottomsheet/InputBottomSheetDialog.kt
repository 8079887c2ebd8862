/*
 * Shows a bottom sheet dialog holding one full-width input view. The dialog keeps the soft
 * keyboard open, resizes with it and closes on send. inputView is set only in onCreate, which
 * super.show() triggers on first show, so calling dismiss before any show fails on the lateinit
 * property.
 */
package app.bottomsheet

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hk.ui.widget.BottomInputView
import com.cyberia.gartelin.R

class InputBottomSheetDialog(context: Context) : BottomSheetDialog(context) {
    companion object {
        const val NO_FLAGS: Int = 0
    }

    lateinit var inputView: BottomInputView
    override fun dismiss() {
        // Hides the keyboard before the window goes away, since the keyboard is forced visible
        // while the sheet is open.
        inputView.hideKeyboard()
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inputView = BottomInputView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        setContentView(inputView)
        // Clears the sheet container's default background so that only the input view's own look
        // shows.
        findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        inputView.setOnSendClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show(), so inputView already exists when focus is requested.
        this.inputView.requestInputFocus()
    }
}
