/*
 * Keeps navigation entries in three lists split by entry kind, hands out increasing ids, and
 * removes a fragment's newest entry by searching the lists in a fixed order.
 */
package com.hk.dordarex.navigation.nav

import androidx.fragment.app.Fragment

class NavStack {
    val launches: ArrayList<NavEntry.PreviewEntry> = ArrayList()
    val pops: ArrayList<NavEntry.SecondaryEntry> = ArrayList()
    val pending: ArrayList<NavEntry.DetailEntry> = ArrayList()
    var counter: Long = 0

    fun nextId(): Long {
        // Pre-increments, so the first id is 1 and 0 is never returned.
        counter += 1
        return counter
    }

    fun addEntry(entry: NavEntry) {
        when (entry) {
            is NavEntry.PreviewEntry -> launches.add(entry)
            is NavEntry.SecondaryEntry -> pops.add(entry)
            is NavEntry.DetailEntry -> pending.add(entry)
        }
    }

    // Drops the fragment's entry from the first list that holds one.
    fun removeFragment(fragment: Fragment) {
        // Order matters: a fragment with entries in both launches and pops loses only its launches
        // entry.
        if (removeEntryFor(launches, fragment) != null) return
        if (removeEntryFor(pops, fragment) != null) return
        removeEntryFor(pending, fragment)
    }

    // Removes the most recently added entry for the fragment.
    private fun <T : NavEntry> removeEntryFor(list: ArrayList<T>, fragment: Fragment): T? {
        // Scanning backwards removes the newest match; with A at indices 0 and 2, index 2 goes.
        for (index in list.indices.reversed()) {
            if (list[index].fragment == fragment) {
                return list.removeAt(index)
            }
        }
        return null
    }
}
