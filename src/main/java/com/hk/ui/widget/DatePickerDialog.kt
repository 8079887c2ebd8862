/*
 * Shows a year, month and day wheel dialog that opens on today's date and keeps the day wheel as
 * long as the chosen month. onCreate fills the year list (1970 to 2100) and the month list, builds
 * the days through updateDays, then sets the selections. YearMonthChangeListener calls updateDays
 * again whenever the year or month settles, and DialogClickListener handles cancel and confirm.
 * Every position is a zero-based offset: year index 0 is 1970, month index 0 is January and day
 * index 0 is day 1.
 */
package com.hk.ui.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import app.binding.DialogDatePickerBinding
import com.hk.ralnevan.ApmClickTrail
import com.hk.quademex.utils.ClickDebounceUtils
import com.cyberia.gartelin.R
import java.util.Calendar

class DatePickerDialog protected constructor(context: Context) : Dialog(context) {

    /**
     * Internal so the listener classes can read the wheels; it is assigned in onCreate, so any
     * access before that throws.
     */
    internal lateinit var binding: DialogDatePickerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogDatePickerBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.getRoot())

        val window = getWindow()
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val params = window.getAttributes()
            // The dialog is 45% of the screen width, e.g. a 1080 px screen gives 486 px.
            params.width = (context.getResources().getDisplayMetrics().widthPixels * 0.45f).toInt()
            window.setAttributes(params)
        }



        val years = ArrayList<String>()
        for (i in 1970..2100) {
            years.add(context.getString(R.string.ui_date_wheel_year, i))
        }
        

        val months = ArrayList<String>()
        for (i in 1..12) {
            months.add(context.getString(R.string.ui_date_wheel_month, i))
        }
        

        binding.yearPicker.setData(years)
        binding.monthPicker.setData(months)

        val now = Calendar.getInstance()
        // Days must be filled before the day selection below; with an empty list the day wheel's
        // setSelection returns without scrolling.
        updateDays(now.get(Calendar.YEAR), now.get(Calendar.MONTH))

        // The year index is an offset from 1970, e.g. 2024 selects index 54.
        binding.yearPicker.setSelection(now.get(Calendar.YEAR) - 1970)
        binding.monthPicker.setSelection(now.get(Calendar.MONTH))
        binding.dayPicker.setSelection(now.get(Calendar.DAY_OF_MONTH) - 1)

        binding.yearPicker.setOnItemSelectedListener(YearMonthChangeListener(this, 0))
        binding.monthPicker.setOnItemSelectedListener(YearMonthChangeListener(this, 1))

        ClickDebounceUtils.hookSetOnClickListener(binding.cancelButton, ApmClickTrail.wrap(DialogClickListener(this, 0)))
        ClickDebounceUtils.hookSetOnClickListener(binding.confirmButton, ApmClickTrail.wrap(DialogClickListener(this, 1)))
    }

    fun updateDays(year: Int, month: Int) {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        val maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH)

        // Read before the data is replaced, so the previously chosen day can carry over where it
        // still exists.
        val currentDay = binding.dayPicker.getSelectedPosition()

        val days = ArrayList<String>()
        for (i in 1..maxDays) {
            days.add(context.getString(R.string.ui_date_wheel_day, i))
        }
        binding.dayPicker.setData(days)
        // Clamps the old day to the new month's length, e.g. index 30 (day 31) moving to a 30-day
        // month lands on index 29.
        val targetDay = minOf(currentDay, maxDays - 1)
        binding.dayPicker.setSelection(targetDay)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
