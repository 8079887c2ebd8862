/*
 * Process-wide holder for one nullable cached id, marked volatile so threads see updates.
 */
package app.navigation2

internal object NavIdHolder {

    @Volatile
    var cachedNavId: Int? = null
}
