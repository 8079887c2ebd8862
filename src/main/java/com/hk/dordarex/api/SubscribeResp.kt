/*
 * Holds subscription result fields; getUpdateTip fills album name and show time into a string
 * resource.
 */
package com.hk.dordarex.api

import app.base.ApplicationHolder
import com.cyberia.gartelin.R

data class SubscribeResp(
    val albumName: String?,
    val showTime: String?,
    val showTips: Boolean?
) {
    fun getUpdateTip(): String {
        val mContext = ApplicationHolder.getApplication()
        return mContext.getString(R.string.cw_subscribe_success_message, albumName, showTime)
    }
}
