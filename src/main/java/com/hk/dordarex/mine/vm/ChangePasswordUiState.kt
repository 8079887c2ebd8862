/*
 * Immutable UI snapshot for the change-password screen, replaced via copy.
 */
package com.hk.dordarex.mine.vm

data class ChangePasswordUiState(
    val maskedPhone: String,
    val codeButtonEnabled: Boolean,
    val codeButtonText: String,
    val submitEnabled: Boolean,
)
