/*
 * Holds a LinkedHashMap in access order, so iteration runs least recently accessed first.
 */
package util.collect

internal class LruCache<K, V>() {
    val cache = LinkedHashMap<K, V>(0, 0.75f, true)
}
