/*
 * Two row kinds: a section with a title resource, or a dial-code option carrying a selected flag.
 */
package com.hk.dordarex.mine.phone

internal sealed class PickerItem {
    data class Section(val titleRes: Int) : PickerItem()
    data class Option(val dialCode: DialCode, val selected: Boolean) : PickerItem()
}
