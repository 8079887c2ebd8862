package kotlinx.coroutines.internal

/**
 * Merged lambda implementation of one argument, dispatched on [kind].
 *
 * @property target the object the branch captured
 */
class PreCheckResultForwarder(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return when (kind) {
            // Hands the value on to the captured callback (the one-key login pre-check result).
            1 -> (target as (Any?) -> Any?).invoke(it)
            else -> Unit
        }
    }
}
