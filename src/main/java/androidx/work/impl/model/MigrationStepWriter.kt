package androidx.work.impl.model

import app.prefs2.MigrationSnapshot
import app.prefs2.PreferenceEditor

/**
 * Merged lambda implementation, dispatched on [branch].
 *
 * @property snapshot the migration step's snapshot
 * @property version the version the step stores
 */
class MigrationStepWriter(@JvmField val snapshot: Any?, @JvmField val branch: Int, @JvmField val version: Int) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        when (branch) {
            // Writes the keys a migration step changed into the editor (a null value removes the
            // key), then records the step's version as the stored one.
            11 -> {
                val step = snapshot as MigrationSnapshot
                val editor = it as PreferenceEditor
                for (key in step.changedKeys) {
                    when (val value = step.values[key]) {
                        null -> editor.remove(key)
                        is Int -> editor.putInt(value, key)
                        is Boolean -> editor.putBoolean(key, value)
                        is Float -> editor.putFloat(key, value)
                        is Long -> editor.putLong(key, value)
                        else -> editor.putString(key, value.toString())
                    }
                }
                editor.putInt(version, "__prefs_version")
                return Unit
            }
        }
        return Unit
    }
}
