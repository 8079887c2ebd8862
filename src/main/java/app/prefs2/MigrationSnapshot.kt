/*
 * Mutable copy of all stored entries, plus the keys a migration changed.
 */
package app.prefs2

class MigrationSnapshot(store: ViewModelBinder) {
    val values: MutableMap<String, Any?> = LinkedHashMap(store.preferences.all)
    val changedKeys: MutableSet<String> = LinkedHashSet()
}
