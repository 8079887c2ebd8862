/*
 * Sorts DialCode entries by their country names in the given locale, using plain string
 * comparison.
 */
package com.hk.dordarex.mine.phone

import java.util.Locale

class LocaleCountryComparator(private val locale: Locale) : Comparator<DialCode> {
    override fun compare(a: DialCode, b: DialCode): Int =
        compareValues(a.getCountryName(locale), b.getCountryName(locale))
}
