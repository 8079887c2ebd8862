/*
 * Singleton object that writes Boolean v under key k through putBoolean.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal object GuideShownWriter :
    (KeyValueStore, String, Boolean) -> Unit {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: Boolean
    ) {
        m.putBoolean(k, v)
    }


}
