/*
 * Binary search helpers over sorted primitive arrays, searching only the first size entries. A key
 * found returns its index; with duplicate keys it returns any matching index, not necessarily the
 * first.
 */
package util.collect

internal object ArrayUtils {
    @JvmField
    val EMPTY_OBJECT_ARRAY: Array<Any?> = emptyArray()
    @JvmField
    val EMPTY_INT_ARRAY = intArrayOf()
    @JvmField
    val EMPTY_LONG_ARRAY = longArrayOf()

    // Returns the index of value, or the bitwise inverse of its insertion point.
    @JvmStatic
    fun binarySearchInt(size: Int, value: Int, keys: IntArray): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            // The unsigned shift halves the sum without turning it negative if lo + hi overflows.
            val mid = (lo + hi).ushr(1)
            val midVal = keys[mid]
            when {
                midVal < value -> lo = mid + 1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        // For keys [2,5,9], size 3 and value 6, lo ends at 2, so this returns -3, and inv() gives
        // back 2. An empty search returns -1.
        return lo.inv()
    }

    @JvmStatic
    fun binarySearchLong(keys: LongArray, size: Int, value: Long): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi).ushr(1)
            val midVal = keys[mid]
            when {
                midVal < value -> lo = mid + 1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        return lo.inv()
    }
}
