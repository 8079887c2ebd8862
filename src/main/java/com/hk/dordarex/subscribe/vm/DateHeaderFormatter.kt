/*
 * Builds today's date label in English and uppercase, for example MONDAY, JAN 5.
 */
package com.hk.dordarex.subscribe.vm

object DateHeaderFormatter {
    fun formatTodayDate(): String {
        val format = java.text.SimpleDateFormat("EEEE, MMM d", java.util.Locale.ENGLISH)
        return format.format(java.util.Date()).uppercase(java.util.Locale.ENGLISH)
    }
}
