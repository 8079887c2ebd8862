/*
 * Loads the check-in calendar and maps each returned day to a UI cell. It throws
 * IllegalStateException when no usable day is left, so callers treat an empty calendar as a
 * failure. Missing flags default to false, the streak to 0 and the button text to empty.
 */
package com.hk.dordarex.welfare

import app.base.ApplicationHolder
import com.hk.dordarex.api.WelfareSignDayResp
import com.cyberia.gartelin.R
import welfare.ui.WelfareCheckinDayUi
import welfare.ui.WelfareSignList

internal class SignListLoader {

    suspend fun load(): WelfareSignList {
        val res = WelfareRepository.service.getSignList(hashMapOf())
        // Days without a day number are dropped by toDayUi before the emptiness check.
        val days = res.list.orEmpty().mapNotNull { it.toDayUi() }
        if (days.isEmpty()) {
            throw IllegalStateException("sign list is empty")
        }
        return WelfareSignList(
            streak = res.streak ?: 0,
            todaySigned = res.todaySigned == true,
            canSign = res.canSign == true,
            buttonText = res.buttonText.orEmpty(),
            days = days
        )
    }

    /**
     * The day number is both the label argument and dayIndex, and only day 7 is marked as the
     * bonus day.
     */
    private fun WelfareSignDayResp.toDayUi(): WelfareCheckinDayUi? {
        val value = day ?: return null
        return WelfareCheckinDayUi(
            label = ApplicationHolder.getApplication().getString(
                R.string.welfare_checkin_day_label,
                value
            ),
            dayIndex = value,
            rewardPoints = this.rewardPoints ?: 0,
            isDone = this.signed == true,
            isBonusDay = value == 7
        )
    }
}
