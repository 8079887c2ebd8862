/*
 * Single-method callback for String values; as a fun interface, it can be implemented by a lambda.
 */
package widget

fun interface StringCallback {
    fun onTextChange(value: String)
}
