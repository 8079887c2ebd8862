/*
 * Single-method callback for Boolean values; as a fun interface, it can be implemented by a
 * lambda.
 */
package widget

fun interface BooleanCallback {
    fun onCheckedChange(value: Boolean)
}
