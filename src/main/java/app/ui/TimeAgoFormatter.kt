/*
 * Turns a past millisecond timestamp into a localized relative-time string, comparing it with the
 * current clock and picking the first bucket that fits.
 */
package app.ui

import app.base.ApplicationHolder
import com.cyberia.gartelin.R

/**
 * 时间距离单位模板处理工具
 *
 */
object TimeAgoFormatter {
    fun formatTimeAgo(timestamp: Long): String {
        val resources = ApplicationHolder.application.resources
        val now = System.currentTimeMillis()
        val diffInMillis = now - timestamp

        // A timestamp later than now reads as just now rather than as a negative count.
        if (diffInMillis < 0) {
            return resources.getString(R.string.cw_time_just_now)
        }

        // Integer division truncates: 90,000 ms gives 90 s and 1 min, so it reads as 1 minute ago.
        val diffInSeconds = diffInMillis / 1000
        val diffInMinutes = diffInMillis / (1000 * 60)
        val diffInHours = diffInMillis / (1000 * 60 * 60)
        val diffInDays = diffInMillis / (1000 * 60 * 60 * 24)

        return when {
            diffInSeconds < 60 -> resources.getString(R.string.cw_time_just_now)
            diffInMinutes < 60 -> resources.getString(R.string.cw_time_minutes_ago, diffInMinutes)
            diffInHours < 24 -> resources.getString(R.string.cw_time_hours_ago, diffInHours)
            diffInDays == 1L -> resources.getString(R.string.cw_time_yesterday)
            diffInDays < 7 -> resources.getString(R.string.cw_time_days_ago, diffInDays)
            // Days 7 to 29 become weeks, e.g. 20 / 7 = 2. From 30 days on, every result uses the
            // months template with diffInDays / 30, e.g. 400 days gives 13.
            diffInDays < 30 -> resources.getString(R.string.cw_time_weeks_ago, diffInDays / 7)
            diffInDays / 30 < 12 -> resources.getString(R.string.cw_time_months_ago, diffInDays / 30)
            else -> resources.getString(R.string.cw_time_months_ago, diffInDays / 30)
        }
    }
}
