/*
 * Holds Punycode helpers: the ACE prefix as UTF-8 bytes, bias adaptation and digit-to-character
 * mapping.
 */
package app.text

import okio.ByteString.Companion.encodeUtf8

object Punycode {
    val ACE_PREFIX = "xn--".encodeUtf8()

    // Bias adaptation step of the Punycode encoding.
    fun adaptBias(value: Int, count: Int, firstTime: Boolean): Int {
        // The delta is divided by 700 on the first adaptation and by 2 afterwards, then grows by
        // its share per counted point.
        var scaled = if (firstTime) value / 700 else value / 2
        scaled += scaled / count
        var k = 0
        while (scaled > 455) {
            scaled /= 35
            k += 36
        }
        return (scaled * 36) / (scaled + 38) + k
    }

    fun digitChar(digit: Int): Int = when {
        // Digits 0–25 map to 'a'–'z', and digits 26–35 map to '0'–'9' (26 + 22 = 48, which is
        // '0').
        digit < 26 -> digit + 97
        digit < 36 -> digit + 22
        else -> error("unexpected digit: $digit")
    }
}
