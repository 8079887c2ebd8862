/*
 * Orders JSON object entries by their key's natural String order, ignoring the values.
 */
package network.interceptor

import com.google.gson.JsonElement

class EntryKeyComparator : Comparator<Map.Entry<String, JsonElement>> {
    override fun compare(
        o1: Map.Entry<String, JsonElement>,
        o2: Map.Entry<String, JsonElement>,
    ): Int = compareValues(o1.key, o2.key)
}
