/*
 * A nullable-element sequence whose iterator() call throws NullPointerException instead of
 * returning an iterator.
 */
package app.sequence

class ObjectSequence : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> = throw NullPointerException()
}
