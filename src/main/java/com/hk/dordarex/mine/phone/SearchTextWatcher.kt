/*
 * After each text change, passes the field's full text to the bottom sheet's filterCountries,
 * using an empty string for null; the other two callbacks do nothing.
 */
package com.hk.dordarex.mine.phone

import android.text.Editable
import android.text.TextWatcher

internal class SearchTextWatcher(private val bottomSheet: DialCodePickerBottomSheet) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        bottomSheet.filterCountries(s?.toString().orEmpty())
    }
}
