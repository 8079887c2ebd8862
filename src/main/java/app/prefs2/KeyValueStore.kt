package app.prefs2

/**
 * A key-value file that readers and writers of the preference delegates work on. Writes take effect
 * at once; putInt, like PreferenceEditor's, takes the value before the key.
 */
interface KeyValueStore : PreferenceEditor {
    fun contains(key: String): Boolean
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getInt(key: String, defaultValue: Int): Int
    fun getLong(key: String, defaultValue: Long): Long
    fun getFloat(key: String, defaultValue: Float): Float
    fun getString(key: String, defaultValue: String?): String?
}
