package app.prefs

import app.prefs2.KeyValueStore

object ScoreWriter: Function3<KeyValueStore,String, Int, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: Int) {
        // putInt takes the int first and the key second, the reverse of the other store calls
        // here.
        kv.putInt(value,k)
    }
}
