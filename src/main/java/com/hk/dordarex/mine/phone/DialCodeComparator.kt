/*
 * Orders dial codes with preferred countries first; when that check ties, it falls back to
 * comparing displayName values.
 */
package com.hk.dordarex.mine.phone

internal class DialCodeComparator(
    private val preferredComparator: PreferredCountryComparator
) : Comparator<DialCode> {

    override fun compare(o1: DialCode, o2: DialCode): Int {
        preferredComparator.compare(o1, o2).takeIf { it != 0 }?.let { return it }

        return compareValues(
            o1.displayName,
            o2.displayName
        )
    }
}
