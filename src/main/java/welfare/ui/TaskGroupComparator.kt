/*
 * Orders tasks by isDone alone, so unfinished tasks (false) sort before finished ones.
 */
package welfare.ui

class TaskGroupComparator<T> : Comparator<WelfareTaskUi> {
    override fun compare(
        a: WelfareTaskUi,
        b: WelfareTaskUi
    ): Int = compareValues(a.isDone, b.isDone)
}
