/*
 * Groups two VoidCallback values as a ConfirmDialog.Actions and adds no behavior of its own.
 */
package com.hk.ui

import callback.VoidCallback

class ButtonActions(
  val secondCallback: VoidCallback,
  val firstCallback: VoidCallback,
) : ConfirmDialog.Actions{
}
