/*
 * Write-only edit operations used by migration steps; putInt alone takes the value before the key.
 */
package app.prefs2

interface PreferenceEditor {
    fun putInt(value: Int, key: String)
    fun putBoolean(key: String, value: Boolean)
    fun putFloat(key: String, value: Float)
    fun putLong(key: String, value: Long)
    fun putString(key: String, value: String)
    fun remove(key: String)
}
