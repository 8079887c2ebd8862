/*
 * Adapts a SharedPreferences.Editor to PreferenceEditor by forwarding each call; edits stay
 * pending until the caller applies or commits the editor, as PreferenceStore does after each
 * migration step.
 */
package app.prefs2

import android.content.SharedPreferences

class PreferenceEditorWrapper(private val editor: SharedPreferences.Editor) : PreferenceEditor {
    override fun putInt(value: Int, key: String) {
        // Restores the key-first argument order the platform editor expects.
        editor.putInt(key, value)
    }

    override fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value)
    }

    override fun putFloat(key: String, value: Float) {
        editor.putFloat(key, value)
    }

    override fun putString(key: String, value: String) {
        editor.putString(key, value)
    }

    override fun remove(key: String) {
        editor.remove(key)
    }

    override fun putLong(key: String, value: Long) {
        editor.putLong(key, value)
    }
}
