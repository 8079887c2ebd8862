/*
 * Shared media type constant for rebuilt JSON response bodies.
 */
package com.hk.dordarex.http

import okhttp3.MediaType.Companion.toMediaType

internal object MediaTypes {
    val jsonMediaType = "application/json".toMediaType()
}
