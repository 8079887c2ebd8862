/*
 * Holds one country's dial digits and local-number limits; toDialCode prepends "+", so digits "86"
 * become "+86".
 */
package com.hk.dordarex.mine.phone

internal data class DialCodeSupport(
    val countryIso: String,
    val dialDigits: String,
    val maxLocalLength: Int,
    val localPattern: Regex
) {

    fun toDialCode(): DialCode {
        return DialCode(
            countryIso = countryIso,
            dialCode = "+$dialDigits"
        )
    }
}
