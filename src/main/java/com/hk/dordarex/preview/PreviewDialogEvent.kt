/*
 * Sealed set of preview dialog effects; its only case asks for the collection-success dialog.
 */
package com.hk.dordarex.preview

import com.hk.quademex.mvvm.UiEffect

sealed class PreviewDialogEvent : UiEffect() {
    data object ShowCollectionSuccessDialog : PreviewDialogEvent()
}
