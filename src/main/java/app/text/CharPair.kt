/*
 * Packs two adjacent chars into one Int as first code times 128 plus second, so "ab" gives 12514.
 */
package app.text

fun String.pairAt(i: Int): Int = (this[i].code shl 7) + this[i + 1].code
