/*
 * Collects migration steps keyed by source version, plus the target version PreferenceStore
 * upgrades to.
 */
package app.prefs2

class MigrationRegistry {
    val migrations: MutableMap<Int, (MigrationSnapshot) -> Any?> = LinkedHashMap()

    var version: Int = 0
}
