/*
 * Holds one creator's identity and display text as an immutable value.
 */
package com.hk.dordarex.creator

data class CreatorProfile(
    val id: String,
    val name: String,
    val avatarUrl: String,
    val description: String,
)
