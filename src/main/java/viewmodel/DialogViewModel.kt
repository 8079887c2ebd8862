/*
 * Turns dialog requests into effects sent through sendEffect. showDialog wraps its texts and
 * callback in a ShowDialogEffect, and dismissDialog sends the DismissDialogEffect instance.
 */
package viewmodel

import com.hk.quademex.mvvm.BaseViewModel

open class DialogViewModel : BaseViewModel() {

    fun showDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        callback: () -> Unit
    ) {
        sendEffect(ShowDialogEffect(title, message, positiveText, negativeText, callback))
    }

    fun dismissDialog() {
        sendEffect(DismissDialogEffect)
    }
}
