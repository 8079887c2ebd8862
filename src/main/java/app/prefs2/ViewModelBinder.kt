package app.prefs2

import android.content.SharedPreferences

/**
 * The KeyValueStore over one SharedPreferences file. Each write is applied on its own: the value is
 * readable at once and reaches the disk in the background.
 */
class ViewModelBinder(val preferences: SharedPreferences) : KeyValueStore {
    override fun contains(key: String): Boolean = preferences.contains(key)

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    override fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    override fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    override fun getFloat(key: String, defaultValue: Float): Float = preferences.getFloat(key, defaultValue)

    override fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    override fun putInt(value: Int, key: String) = preferences.edit().putInt(key, value).apply()

    override fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun putFloat(key: String, value: Float) = preferences.edit().putFloat(key, value).apply()

    override fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    override fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    override fun remove(key: String) = preferences.edit().remove(key).apply()
}
