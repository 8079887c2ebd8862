/*
 * Declares an empty class with no members or behaviour.
 */
package com.hk.bravavia.data.provider

@Suppress("UNUSED")
class EmptyProviderMarker
