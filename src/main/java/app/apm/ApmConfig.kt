/*
 * Holds two APM switches: debug, false by default, and enable, true by default.
 */
package app.apm

data class ApmConfig(
    val debug: Boolean = false,
    val enable: Boolean = true
)
