/*
 * Percent-encodes and decodes ranges of a string using okio Buffers. Both functions scan [pos,
 * limit) and return a plain substring when nothing changes. At the first character that needs
 * work, they copy the checked prefix into a buffer and rewrite the rest one code point at a time.
 * Encoding turns each disallowed code point into its UTF-8 bytes, each written as '%' plus two hex
 * digits. Decoding reverses this and can also turn '+' into a space.
 */
package app.dorremex

import okhttp3.internal.parseHexDigit
import okio.Buffer

/**
 * 表单编码集，按引用比较
 */
private const val FORM_ENCODE_SET = " !\"#\$&'()+,/:;<=>?@[\\]^`{|}~"

object PercentCoding {
    /**
     * The uppercase digits make encoded bytes come out like %2F, not %2f.
     */
    val HEX_DIGITS =
        charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

    /**
     * Forwards every argument unchanged to percentEncodeWith.
     */
    fun percentEncode(
        input: String,
        pos: Int = 0,
        limit: Int = input.length,
        encodeSet: String,
        alreadyEncoded: Boolean = false,
        strict: Boolean = false,
        plusIsSpace: Boolean = false,
        unicodeAllowed: Boolean = false,
    ): String = percentEncodeWith(
        input,
        pos,
        limit,
        encodeSet,
        alreadyEncoded,
        strict,
        plusIsSpace,
        unicodeAllowed,
    )

    fun percentEncodeWith(
        input: String,
        pos: Int = 0,
        limit: Int = input.length,
        encodeSet: String,
        alreadyEncoded: Boolean = false,
        strict: Boolean = false,
        plusIsSpace: Boolean = false,
        unicodeAllowed: Boolean = false,
    ): String {
        // i indexes UTF-16 chars but advances by charCount, so a surrogate pair is handled as one
        // code point.
        var i: Int = pos
        while (i < limit) {
            val c = input.codePointAt(i)

            // A '%' is encoded unless the input is already encoded. In strict mode, a '%' without
            // two hex digits after it is still encoded; for example, "%2G" becomes "%252G".
            val needsEncode = c < 0x20
                    || c == 0x7f
                    || c >= 0x80 && !unicodeAllowed
                    || c.toChar() in encodeSet
                    || c == '%'.code && (!alreadyEncoded || strict && !isPercentEncodedAt(i, limit, input))
                    || c == '+'.code && plusIsSpace

            if (needsEncode) {
                // Everything from pos to i has already been found to need no change, so it is
                // copied as is.
                val out = Buffer().apply { writeUtf8(input, pos, i) }
                var s: Buffer? = null

                while (i < limit) {
                    val codePoint = input.codePointAt(i)
                    // 已编码的输入中跳过制表符、换行符、换页符和回车符
                    if (!alreadyEncoded || codePoint != '\t'.code && codePoint != '\n'.code &&
                        codePoint != 0x0c && codePoint != '\r'.code
                    ) {
                        when {
                            // A space becomes '+' only when the form encode set itself is passed
                            // as encodeSet.
                            codePoint == ' '.code && encodeSet === FORM_ENCODE_SET -> out.writeUtf8("+")
                            // When '+' means space, an already-encoded '+' stays a space marker. A
                            // raw '+' becomes %2B, so it is not later read back as a space.
                            codePoint == '+'.code && plusIsSpace -> out.writeUtf8(if (alreadyEncoded) "+" else "%2B")
                            // These are the characters copied literally: printable, ASCII or
                            // allowed Unicode, outside the encode set, and, for '%', only a valid
                            // escape in already-encoded input (any '%' when not strict).
                            codePoint >= 0x20
                                    && codePoint != 0x7f
                                    && (codePoint < 0x80 || unicodeAllowed)
                                    && codePoint.toChar() !in encodeSet
                                    && (codePoint != '%'.code ||
                                    alreadyEncoded && (!strict || isPercentEncodedAt(i, limit, input))) ->
                                out.writeUtf8CodePoint(codePoint)

                            else -> {
                                // The scratch buffer is created lazily, reused, and drained byte
                                // by byte. For example, U+00E9 gives bytes C3 A9 and is written as
                                // "%C3%A9".
                                if (s == null) {
                                    s = Buffer()
                                }
                                s.writeUtf8CodePoint(codePoint)
                                while (!s.exhausted()) {
                                    val b = s.readByte().toInt() and 0xff
                                    out.writeByte('%'.code)
                                    out.writeByte(HEX_DIGITS[b shr 4 and 0xf].code)
                                    out.writeByte(HEX_DIGITS[b and 0xf].code)
                                }
                            }
                        }
                    }
                    i += Character.charCount(codePoint)
                    continue
                }

                // The whole rewritten range, including the copied prefix, is returned as one
                // string.
                return out.readUtf8()
            }
            i += Character.charCount(c)
            continue
        }

        // Reached only when no character needed encoding.
        return input.substring(pos, limit)
    }

    /**
     * Both hex digits must lie before limit, so a trailing "%4" is not treated as an escape.
     */
    fun isPercentEncodedAt(pos: Int, limit: Int, input: String) = pos + 2 < limit
            && input[pos] == '%'
            && input[pos + 1].parseHexDigit() != -1
            && input[pos + 2].parseHexDigit() != -1

    /**
     * 解码百分号转义，并可将加号解码为空格
     */
    fun percentDecode(
        input: String,
        pos: Int = 0,
        limit: Int = input.length,
        plusIsSpace: Boolean = false
    ): String {
        // Plain chars are skipped one at a time until the first '%', or the first '+' when
        // plusIsSpace is set.
        var i: Int = pos
        while (i < limit) {
            val c = input[i]
            when {
                c == '%' || c == '+' && plusIsSpace -> {
                    val out = Buffer().apply { writeUtf8(input, pos, i) }
                    while (i < limit) {
                        val codePoint = input.codePointAt(i)
                        when {
                            // A '%' too close to limit, or followed by characters parseHexDigit rejects,
                            // is copied literally.
                            codePoint == '%'.code && i + 2 < limit -> {
                                // For example, "%41" gives high 4 and low 1, so byte 0x41 is
                                // written. A run such as "%C3%A9" is written byte by byte and
                                // becomes one character when readUtf8 decodes the buffer.
                                val high = input[i + 1].parseHexDigit()
                                val low = input[i + 2].parseHexDigit()
                                if (high != -1 && low != -1) {
                                    out.writeByte((high shl 4) + low)
                                    // Skips the '%' and both hex digits.
                                    i += Character.charCount(codePoint) + 2
                                } else {
                                    out.writeUtf8CodePoint(codePoint)
                                    i += Character.charCount(codePoint)
                                }
                            }

                            codePoint == '+'.code && plusIsSpace -> {
                                out.writeByte(' '.code)
                                // '+' is a single char, so one step is enough.
                                i++
                            }

                            else -> {
                                out.writeUtf8CodePoint(codePoint)
                                i += Character.charCount(codePoint)
                            }
                        }
                        continue
                    }
                    // The decoded bytes are read back as UTF-8 to form the result.
                    return out.readUtf8()
                }
            }
            i++
            continue
        }
        return input.substring(pos, limit)
    }
}
