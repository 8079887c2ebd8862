package com.hk.ui

import android.content.Context
import callback.VoidCallback

/**
 * Builds the dialog without showing it. The caller must call show().
 */
fun Context.create(
  title: String,
  message: String,
  positiveText: String,
  negativeText: String,
  firstCallback: VoidCallback,
  secondCallback: VoidCallback,
) : ConfirmDialog {
  val dialog = ConfirmDialog(
    this,
    android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar
  ).apply {
    // These setters run before onCreate, so the values are only stored until the dialog is shown.
    this.title = title
    this.message = message
    this.positiveText = positiveText
    this.negativeText = negativeText
    // Both callbacks are passed by name, so argument order cannot swap them.
    this.listeners =  ButtonActions(
      secondCallback = secondCallback,
      firstCallback = firstCallback,
    )
  }

  return dialog
}

/**
 * Confirm dialogs for callers that name the callbacks by button: the sure button runs onPositive,
 * the cancel button onNegative; either button then dismisses. The dialog is not shown.
 */
object DialogFactory {
  @JvmStatic
  fun create(
    context: Context,
    title: String,
    message: String,
    positiveText: String,
    negativeText: String,
    onPositive: (() -> Unit)?,
    onNegative: (() -> Unit)? = null,
  ): ConfirmDialog = context.create(
    title,
    message,
    positiveText,
    negativeText,
    firstCallback = VoidCallback { onNegative?.invoke() },
    secondCallback = VoidCallback { onPositive?.invoke() },
  )
}
