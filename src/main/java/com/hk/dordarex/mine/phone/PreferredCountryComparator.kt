/*
 * Maps each code to 0 if its countryIso is in preferredIsos, else 1, so preferred codes sort
 * first.
 */
package com.hk.dordarex.mine.phone

internal class PreferredCountryComparator(
    private val preferredIsos: Set<String>,
) : Comparator<DialCode> {

    override fun compare(o1: DialCode, o2: DialCode): Int {
        return compareValues(
            if (o1.countryIso in preferredIsos) 0 else 1,
            if (o2.countryIso in preferredIsos) 0 else 1,
        )
    }
}
