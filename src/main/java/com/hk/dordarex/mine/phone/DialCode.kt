package com.hk.dordarex.mine.phone

import java.util.Locale

/**
 * Represents a country with its dial code.
 */
data class DialCode(
    val countryIso: String, // ISO 3166-1 alpha-2 code, e.g., "US", "CN"
    val dialCode: String         // International dial code, e.g., "+1", "+86"
) {
    /**
     * Returns the localized country name for the given locale.
     * Falls back to the ISO code if no name is found.
     */
    fun getCountryName(locale: Locale): String {
        val code = countryIso
        // Only the region is set here. The locale argument decides the language of the returned
        // name.
        val name = Locale("", code).getDisplayCountry(locale)
        return name.ifBlank { code }
    }

    /**
     * Returns the localized country name for the device's default locale.
     */
    val displayName: String
        get() = getCountryName(Locale.getDefault())
}
