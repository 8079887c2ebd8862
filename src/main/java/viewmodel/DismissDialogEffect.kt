package viewmodel

import com.hk.quademex.mvvm.UiEffect

/** Sent by DialogViewModel.dismissDialog(): closes the loading dialog. */
object DismissDialogEffect : UiEffect()
