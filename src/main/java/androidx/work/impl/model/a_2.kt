package androidx.work.impl.model

import app.prefs2.MigrationSnapshot
import app.prefs2.PreferenceEditor

/**
 * Merged lambda implementation, dispatched on [a].
 *
 * @property b the object the branch captured
 * @property c the number the branch captured
 */
class a_2(@JvmField val b: Any?, @JvmField val a: Int, @JvmField val c: Int) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        when (a) {
            // Writes the keys a migration step changed into the editor (a null value removes the
            // key), then records c as the stored version.
            11 -> {
                val snapshot = b as MigrationSnapshot
                val editor = it as PreferenceEditor
                for (key in snapshot.changedKeys) {
                    when (val value = snapshot.values[key]) {
                        null -> editor.remove(key)
                        is Int -> editor.putInt(value, key)
                        is Boolean -> editor.putBoolean(key, value)
                        is Float -> editor.putFloat(key, value)
                        is Long -> editor.putLong(key, value)
                        else -> editor.putString(key, value.toString())
                    }
                }
                editor.putInt(c, "__prefs_version")
                return Unit
            }
        }
        return Unit
    }
}
