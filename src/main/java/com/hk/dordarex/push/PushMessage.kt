/*
 * A file-private data class whose equality and hashing depend only on targetType.
 */
package com.hk.dordarex.push

private data class PushMessage(
    val targetType: Int
)
