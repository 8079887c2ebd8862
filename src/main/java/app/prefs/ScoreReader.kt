package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

object ScoreReader: TriFunction<KeyValueStore,String, Int, Int> {
    override fun invoke(kv: KeyValueStore, k: String, value: Int) = kv.getInt(k,value)
}
