/*
 * Forwards the whole text to a StringCallback after each edit and ignores the earlier
 * notifications. A null Editable reaches the callback as an empty string.
 */
package widget

import android.text.Editable
import android.text.TextWatcher

class TextChangeWatcher(private val callback: StringCallback) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        callback.onTextChange(s?.toString().orEmpty())
    }
}
