/*
 * Reacts to a year wheel (index 0) or month wheel (other index) settling by rebuilding the
 * dialog's day list for the new pair. The changed value is combined with the other wheel's current
 * position.
 */
package com.hk.ui.widget

class YearMonthChangeListener(
    private val picker: DatePickerDialog,
    private val index: Int
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        when (index) {
            0 -> {
                val year = 1970 + value
                picker.updateDays(year, picker.binding.monthPicker.getSelectedPosition())
            }
            else -> {
                val month = value
                picker.updateDays(1970 + picker.binding.yearPicker.getSelectedPosition(), month)
            }
        }
    }
}
