/*
 * A Long sequence whose iterator() call throws NullPointerException instead of returning an
 * iterator.
 */
package app.sequence

class LongSequence : Sequence<Long> {
    override fun iterator(): Iterator<Long> = throw NullPointerException()
}
