package com.hk.quademex.utils

import android.app.Dialog

/**
 * The safe show and dismiss of DialogExtensionsKt for callers that reach them through one object.
 */
object DialogUtils {
    /** Shows [dialog] unless its activity is gone or it is already showing. */
    @JvmStatic
    fun show(dialog: Dialog) = dialog.showSafely()

    /** Dismisses [dialog] if it is showing in a live activity. */
    @JvmStatic
    fun dismiss(dialog: Dialog) = dialog.dismissSafely()

    @JvmStatic
    fun dismissSafely(dialog: Dialog) = dialog.dismissSafely()
}
