/*
 * Holds a fixed, in-memory table of 77 dial-code entries, each pairing an uppercase ISO country
 * code with dial digits stored without a plus sign, a maximum local length and a local-number
 * regex. On first access the object builds the list, then indexes it by ISO code into a private
 * map, and findByIso answers lookups from that map after uppercasing its argument. A default CN
 * code and a separate list of 20 ISO codes sit beside the table, and findByIso uses neither.
 * Nothing is modified after initialization, so every lookup reads the same data.
 */
package com.hk.dordarex.mine.phone

import java.util.Locale

/**
 * As a Kotlin object it is initialized once by the JVM, on first access to any of its members.
 * From then on the same lists and map are shared by every caller, with no setup call needed. Its
 * properties are initialized from top to bottom in declaration order.
 */
internal object DialCodeTable {

    /**
     * Built by hand rather than taken from the table, yet it carries the same values the CN
     * entry's toDialCode() produces: ISO "CN" and "+86". getDefaultDialCode returns it for the CN
     * region and also as its last fallback, so it stays available even if the CN or MY entries are
     * edited or removed.
     */
    val defaultDialCode = DialCode(countryIso = "CN", dialCode = "+86")

    /**
     * Twenty uppercase ISO codes, each of which has an entry in dialCodeSupports, listed in an
     * order unlike the table's. It is a plain list kept apart from the map, so removing a code
     * here does not change what findByIso returns. Adding a code here without a matching table
     * entry would leave that code with no DialCodeSupport to look up. Codes such as MO, KH or PK
     * have table entries but do not appear in this list.
     */
    val supportedIsoCodes = listOf(
        "CN", "MY", "SG", "HK", "TW", "US", "GB", "JP", "AU", "KR",
        "TH", "ID", "PH", "VN", "IN", "AE", "DE", "FR", "CA", "NZ"
    )

    /**
     * Each entry stores dialDigits without "+", which toDialCode adds. ISO codes are unique across
     * all 77 entries, but dial digits are not: US and CA share "1", and RU and KZ share "7", so a
     * country cannot be identified from its digits alone. The patterns are anchored by ^ and $, so
     * a whole string must fit. For example, CN's ^1\d{10}$ accepts "10000000000", eleven digits
     * matching its maxLocalLength of 11, and rejects ten digits or a leading plus. MY's ^1\d{8,9}$
     * accepts nine or ten digits starting with 1, while most entries share ^\d{6,12}$.
     */
    val dialCodeSupports = listOf(
        // 东亚与东南亚
        DialCodeSupport(
            countryIso = "CN",
            dialDigits = "86",
            maxLocalLength = 11,
            localPattern = Regex("^1\\d{10}$")
        ),
        DialCodeSupport(
            countryIso = "MY",
            dialDigits = "60",
            maxLocalLength = 10,
            localPattern = Regex("^1\\d{8,9}$")
        ),
        DialCodeSupport(
            countryIso = "SG",
            dialDigits = "65",
            maxLocalLength = 8,
            localPattern = Regex("^[3689]\\d{7}$")
        ),
        DialCodeSupport(
            countryIso = "HK",
            dialDigits = "852",
            maxLocalLength = 8,
            localPattern = Regex("^[4-9]\\d{7}$")
        ),
        DialCodeSupport(
            countryIso = "TW",
            dialDigits = "886",
            maxLocalLength = 9,
            localPattern = Regex("^9\\d{8}$")
        ),
        DialCodeSupport(
            countryIso = "MO",
            dialDigits = "853",
            maxLocalLength = 8,
            localPattern = Regex("^\\d{6,12}$")
        ),
        // 欧美与大洋洲
        DialCodeSupport(
            countryIso = "US",
            dialDigits = "1",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{10}$")
        ),
        DialCodeSupport(
            countryIso = "CA",
            dialDigits = "1",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{10}$")
        ),
        DialCodeSupport(
            countryIso = "GB",
            dialDigits = "44",
            maxLocalLength = 10,
            localPattern = Regex("^7\\d{9}$")
        ),
        DialCodeSupport(
            countryIso = "AU",
            dialDigits = "61",
            maxLocalLength = 9,
            localPattern = Regex("^4\\d{8}$")
        ),
        DialCodeSupport(
            countryIso = "NZ",
            dialDigits = "64",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        // 东亚
        DialCodeSupport(
            countryIso = "JP",
            dialDigits = "81",
            maxLocalLength = 11,
            localPattern = Regex("^[789]0\\d{8}$")
        ),
        DialCodeSupport(
            countryIso = "KR",
            dialDigits = "82",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        // 东南亚
        DialCodeSupport(
            countryIso = "TH",
            dialDigits = "66",
            maxLocalLength = 9,
            localPattern = Regex("^[689]\\d{8}$")
        ),
        DialCodeSupport(
            countryIso = "ID",
            dialDigits = "62",
            maxLocalLength = 12,
            localPattern = Regex("^8\\d{8,11}$")
        ),
        DialCodeSupport(
            countryIso = "PH",
            dialDigits = "63",
            maxLocalLength = 10,
            localPattern = Regex("^9\\d{9}$")
        ),
        DialCodeSupport(
            countryIso = "VN",
            dialDigits = "84",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "KH",
            dialDigits = "855",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "LA",
            dialDigits = "856",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "MM",
            dialDigits = "95",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "BN",
            dialDigits = "673",
            maxLocalLength = 8,
            localPattern = Regex("^\\d{6,12}$")
        ),
        // 南亚
        DialCodeSupport(
            countryIso = "IN",
            dialDigits = "91",
            maxLocalLength = 10,
            localPattern = Regex("^[6-9]\\d{9}$")
        ),
        DialCodeSupport(
            countryIso = "PK",
            dialDigits = "92",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "BD",
            dialDigits = "880",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "LK",
            dialDigits = "94",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "NP",
            dialDigits = "977",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        // 中东
        DialCodeSupport(
            countryIso = "AE",
            dialDigits = "971",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "SA",
            dialDigits = "966",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "QA",
            dialDigits = "974",
            maxLocalLength = 8,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "KW",
            dialDigits = "965",
            maxLocalLength = 8,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "BH",
            dialDigits = "973",
            maxLocalLength = 8,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "OM",
            dialDigits = "968",
            maxLocalLength = 8,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "IL",
            dialDigits = "972",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "TR",
            dialDigits = "90",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        // 欧洲
        DialCodeSupport(
            countryIso = "DE",
            dialDigits = "49",
            maxLocalLength = 11,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "FR",
            dialDigits = "33",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "IT",
            dialDigits = "39",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "ES",
            dialDigits = "34",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "PT",
            dialDigits = "351",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "NL",
            dialDigits = "31",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "BE",
            dialDigits = "32",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "CH",
            dialDigits = "41",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "AT",
            dialDigits = "43",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "SE",
            dialDigits = "46",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "NO",
            dialDigits = "47",
            maxLocalLength = 8,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "DK",
            dialDigits = "45",
            maxLocalLength = 8,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "FI",
            dialDigits = "358",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "IE",
            dialDigits = "353",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "PL",
            dialDigits = "48",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "CZ",
            dialDigits = "420",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "HU",
            dialDigits = "36",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "RO",
            dialDigits = "40",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "GR",
            dialDigits = "30",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "RU",
            dialDigits = "7",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "UA",
            dialDigits = "380",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "BY",
            dialDigits = "375",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "KZ",
            dialDigits = "7",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "UZ",
            dialDigits = "998",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        // 拉丁美洲
        DialCodeSupport(
            countryIso = "BR",
            dialDigits = "55",
            maxLocalLength = 11,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "MX",
            dialDigits = "52",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "AR",
            dialDigits = "54",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "CL",
            dialDigits = "56",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "CO",
            dialDigits = "57",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "PE",
            dialDigits = "51",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        // 非洲
        DialCodeSupport(
            countryIso = "ZA",
            dialDigits = "27",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "EG",
            dialDigits = "20",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "NG",
            dialDigits = "234",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "KE",
            dialDigits = "254",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "GH",
            dialDigits = "233",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "MA",
            dialDigits = "212",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        // 其他地区
        DialCodeSupport(
            countryIso = "IQ",
            dialDigits = "964",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "IR",
            dialDigits = "98",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "AF",
            dialDigits = "93",
            maxLocalLength = 9,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "MN",
            dialDigits = "976",
            maxLocalLength = 8,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "KP",
            dialDigits = "850",
            maxLocalLength = 10,
            localPattern = Regex("^\\d{6,12}$")
        ),
        // 太平洋岛国
        DialCodeSupport(
            countryIso = "FJ",
            dialDigits = "679",
            maxLocalLength = 7,
            localPattern = Regex("^\\d{6,12}$")
        ),
        DialCodeSupport(
            countryIso = "PG",
            dialDigits = "675",
            maxLocalLength = 8,
            localPattern = Regex("^\\d{6,12}$")
        )
    )

    /**
     * Indexes the list by countryIso for direct lookup. It must stay below dialCodeSupports,
     * because object properties initialize in declaration order; placed above, the list would not
     * yet be assigned when the map is built. associateBy keeps the last entry for a repeated key,
     * so a second entry reusing an ISO code would replace the first in lookups while both stayed
     * in the list. The keys are exactly the stored strings, all uppercase, which is why findByIso
     * uppercases its input before reading the map.
     */
    private val dialCodesByIso = dialCodeSupports.associateBy { it.countryIso }

    /**
     * Returns the entry whose ISO code equals iso once uppercased, or null when there is none. No
     * trimming is done, so " my" with a leading space finds nothing. For example, findByIso("my")
     * and findByIso("MY") both return the entry with dialDigits "60", while findByIso("XX")
     * returns null. Callers must handle the null, as getDefaultDialCode does by falling back to
     * the MY entry and then to defaultDialCode.
     */
    fun findByIso(iso: String): DialCodeSupport? {
        // Passing Locale.US fixes the case mapping regardless of the device's locale. Under
        // Turkish case rules, "in" would uppercase to "İN" with a dotted capital I, which matches
        // no key and would hide the IN entry. ISO country codes are ASCII letters, so US rules map
        // each one to its plain uppercase form.
        return dialCodesByIso[iso.uppercase(Locale.US)]
    }
}
