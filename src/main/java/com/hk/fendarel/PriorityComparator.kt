package com.hk.fendarel

/**
 * Map.Entry 按 priority（Int key）升序排列的比较器。
 *
 * @param V       Map value 类型
 */
class PriorityComparator<V> : Comparator<MutableMap.MutableEntry<Int, V>> {
  override fun compare(
    a: MutableMap.MutableEntry<Int, V>,
    b: MutableMap.MutableEntry<Int, V>
  ): Int {
    // Ascending order: priority 1 runs before priority 5.
    return compareValues(a.key, b.key)
  }
}
