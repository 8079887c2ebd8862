/*
 * Formats counts as short display strings and converts between dp and px. formatRank picks a
 * branch by the value's size. From 10,000 upward it scales the number with BigDecimal and adds a
 * suffix chosen by App.sLanguageCode, so the same number looks different for zh, ms and other
 * languages. The dp helpers read the density from the given Context.
 */
package com.cyberia.gartelin.foundation.util

import android.content.Context
import com.cyberia.gartelin.App
import java.math.BigDecimal
import java.text.NumberFormat

object FormatUtil {

    fun formatRank(value: Int?, placeString: String = ""): String {
        // A null value returns placeString. Negative values and values of 1,000,000,000 or more
        // fall to the else branch and return placeString too.
        value ?: return placeString
        when (value) {
            in 0..999 -> {
                return maxOf(0, value).toString()
            }
            in 1000..9999 -> {
                // minimumIntegerDigits = 3 pads the remainder, so 1005 becomes "1," + "005" =
                // "1,005" and not "1,5". The formatter uses the default locale.
                val integerInstance = NumberFormat.getInstance().apply {
                    minimumIntegerDigits = 3
                }
                return "${value / 1000}," + integerInstance.format(value % 1000)
            }
            in 10000..99999 -> return if ("zh" == App.sLanguageCode.lowercase()) {
                // ROUND_FLOOR drops the extra digits and stripTrailingZeros removes a trailing .0.
                // For zh, 12345 → 1.2345 → "1.2万". For other languages, 12.345 → "12.3K", and
                // 12000 gives "12K".
                BigDecimal(value).movePointLeft(4).setScale(1, BigDecimal.ROUND_FLOOR).stripTrailingZeros().toPlainString() + "万"
            } else if ("ms" == App.sLanguageCode.lowercase()) {
                BigDecimal(value).movePointLeft(3).setScale(1, BigDecimal.ROUND_FLOOR).stripTrailingZeros().toPlainString() + "R"
            } else {
                BigDecimal(value).movePointLeft(3).setScale(1, BigDecimal.ROUND_FLOOR).stripTrailingZeros().toPlainString() + "K"
            }
            in 100000..999999 -> return if ("zh" == App.sLanguageCode.lowercase()) {
                BigDecimal(value).movePointLeft(4).setScale(1, BigDecimal.ROUND_FLOOR).stripTrailingZeros().toPlainString() + "万"
            } else if ("ms" == App.sLanguageCode.lowercase()) {
                // From 100,000 the non-zh suffixes drop the decimal: 123456 → 123.456, floored to
                // scale 0, gives "123K". zh still keeps one decimal: "12.3万".
                BigDecimal(value).movePointLeft(3).setScale(0, BigDecimal.ROUND_FLOOR).toString() + "R"
            } else {
                BigDecimal(value).movePointLeft(3).setScale(0, BigDecimal.ROUND_FLOOR).toString() + "K"
            }
            in 1000000..9999999 -> return if ("zh" == App.sLanguageCode.lowercase()) {
                // zh switches to whole 万 units here: 1234567 → 123.4567 → "123万". Other languages
                // move to millions: 1.234567 → "1.2M".
                BigDecimal(value).movePointLeft(4).setScale(0, BigDecimal.ROUND_FLOOR).toString() + "万"
            } else if ("ms" == App.sLanguageCode.lowercase()) {
                BigDecimal(value).movePointLeft(6).setScale(1, BigDecimal.ROUND_FLOOR).stripTrailingZeros().toPlainString() + "J"
            } else {
                BigDecimal(value).movePointLeft(6).setScale(1, BigDecimal.ROUND_FLOOR).stripTrailingZeros().toPlainString() + "M"
            }
            in 10000000..99999999 -> return if ("zh" == App.sLanguageCode.lowercase()) {
                BigDecimal(value).movePointLeft(4).setScale(0, BigDecimal.ROUND_FLOOR).toString() + "万"
            } else if ("ms" == App.sLanguageCode.lowercase()) {
                BigDecimal(value).movePointLeft(6).setScale(1, BigDecimal.ROUND_FLOOR).stripTrailingZeros().toPlainString() + "J"
            } else {
                BigDecimal(value).movePointLeft(6).setScale(1, BigDecimal.ROUND_FLOOR).stripTrailingZeros().toPlainString() + "M"
            }
            in 100000000..999999999 -> return if ("zh" == App.sLanguageCode.lowercase()) {
                // zh moves to 亿 units with movePointLeft(8): 123456789 → "1.2亿". Other languages
                // show whole millions: "123M".
                BigDecimal(value).movePointLeft(8).setScale(1, BigDecimal.ROUND_FLOOR).stripTrailingZeros().toPlainString() + "亿"
            } else if ("ms" == App.sLanguageCode.lowercase()) {
                BigDecimal(value).movePointLeft(6).setScale(0, BigDecimal.ROUND_FLOOR).toString() + "J"
            } else {
                BigDecimal(value).movePointLeft(6).setScale(0, BigDecimal.ROUND_FLOOR).toString() + "M"
            }
            else -> return placeString
        }
    }

    /**
     * 转化为px
     */
    fun dip2px(context: Context, dpValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before the truncating toInt rounds positive results to the nearest pixel:
        // 10dp at density 2.75 is 27.5 → 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 转化为dip
     */
    fun px2dip(context: Context, pxValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }
}
