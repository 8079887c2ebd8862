/*
 * Handles the date dialog's buttons by index. Index 0 dismisses the dialog. Any other index reads
 * the wheels as a year offset from 1970, a zero-based month and a zero-based day.
 */
package com.hk.ui.widget

import android.view.View

class DialogClickListener(
    private val dialog: DatePickerDialog,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                dialog.dismiss()
            }
            else -> {
                val y = 1970 + dialog.binding.yearPicker.getSelectedPosition()
                val m = dialog.binding.monthPicker.getSelectedPosition()
                val d = dialog.binding.dayPicker.getSelectedPosition()
                throw NullPointerException()
            }
        }
    }
}
