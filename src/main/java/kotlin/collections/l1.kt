/*
 * Declares a file-private open subclass of k1 that adds no members.
 */
package kotlin.collections

private open class l1 : k1()
