/*
 * Contract for a suspending load whose result may be any value or null.
 */
package app.remote

interface ResourceLoader {
    suspend fun load(): Any?
}
