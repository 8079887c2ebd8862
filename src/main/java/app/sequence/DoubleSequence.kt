/*
 * A Double sequence whose iterator() call throws NullPointerException instead of returning an
 * iterator.
 */
package app.sequence

class DoubleSequence : Sequence<Double> {
    override fun iterator(): Iterator<Double> = throw NullPointerException()
}
