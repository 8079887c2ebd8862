/*
 * Toggles the soft keyboard from any EditText through the input method service, the same call that
 * showDialogSoftInput makes.
 */
package com.cyberia.gartelin.haokanugc.comment

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.toggleSoftInput(){
    val manager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
}
