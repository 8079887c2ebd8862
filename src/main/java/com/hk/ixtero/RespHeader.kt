/*
 * Holds a response header's integer result code, its message text and a user status that may be
 * null.
 */
package com.hk.ixtero

data class RespHeader(val resCode:Int, val resMsg:String, val userStatus:Int?)
