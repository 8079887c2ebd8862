/*
 * An Int sequence whose iterator() call throws NullPointerException instead of returning an
 * iterator.
 */
package app.sequence

class IntSequence : Sequence<Int> {
    override fun iterator(): Iterator<Int> = throw NullPointerException()
}
