/*
 * Display state of the bind-phone form: dial code, length limit, code button and submit.
 */
package com.hk.dordarex.mine.vm

data class BindPhoneUiState(
    val dialCodeDisplay: String,
    val dialCodeSelectable: Boolean,
    val phoneMaxLength: Int,
    val codeButtonEnabled: Boolean,
    val codeButtonText: String,
    val submitEnabled: Boolean,
)
