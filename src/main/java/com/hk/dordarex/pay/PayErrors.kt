/*
 * Throws IllegalStateException with err, or a default message, on nonzero status.
 */
package com.hk.dordarex.pay

fun checkPayError(err: String?, status: Int?) {
    if (status != null && status != 0) {
        throw IllegalStateException(err?.ifBlank { null } ?: "Pay request failed")
    }
}
