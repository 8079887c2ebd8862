/*
 * Places an hour wheel and a minute wheel side by side and reports the time as their selected
 * positions. These equal the hour (0 to 23) and the minute (0 to 59) because both lists start at
 * zero.
 */
package com.hk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.TimePickerBinding

class TimePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: TimePickerBinding =
        TimePickerBinding.inflate(LayoutInflater.from(context), this, true)


    init {
        orientation = HORIZONTAL
        // Labels are padded with spaces to width 2, e.g. 5 becomes " 5".
        val hours = (0..23).map { it.toString().padStart(2) }
        binding.hourPicker.setData(hours)
        val minutes = (0..59).map { it.toString().padStart(2) }
        binding.minutePicker.setData(minutes)
    }

    fun getHour(): Int {
        return binding.hourPicker.getSelectedPosition()
    }

    fun getMinute(): Int {
        return binding.minutePicker.getSelectedPosition()
    }


    /**
     * Replaces both wheels' listeners; each one reports its own new value together with the other
     * wheel's current position.
     */
    fun setOnTimeChangedListener(listener: (hour: Int, minute: Int) -> Unit) {
        binding.hourPicker.setOnItemSelectedListener { hr ->
            listener(hr, getMinute())
        }
        binding.minutePicker.setOnItemSelectedListener { min ->
            listener(getHour(), min)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
