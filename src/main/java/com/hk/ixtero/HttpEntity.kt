/*
 * Pairs a response header with an optional body of any type and an integer status.
 */
package com.hk.ixtero

data class HttpEntity<T>(val header:RespHeader, val body:T?, val status:Int)
