/*
 * Wraps the account API. Guest creation and registration each map the response to AccountInfo and
 * then make a second request to create an album, storing its id on the result. The service is
 * built on the first call that needs it.
 */
package com.hk.melberio

import androidx.room.MergedSupplier

class AccountRemoteSource {

    // The service instance is created on first use
    @Suppress("UNCHECKED_CAST")
    private val api: Lazy<AccountApi> =  lazy(MergedSupplier(3) as () -> AccountApi)

    suspend fun createGuestAccount(): AccountInfo {
        val resp = api.value.createGuest(linkedMapOf("deviceOs" to 0))
        val info = resp.toAccountInfo()
        info.albumId = fetchAlbumId(info.userId)
        return info
    }

    fun getApi(): AccountApi = api.value

    suspend fun registerAccount(params: Map<String, Any?>): AccountInfo {
        val resp = api.value.registerGuest(params)
        val info = resp.toAccountInfo()
        info.albumId = fetchAlbumId(info.userId)
        return info
    }

    suspend fun sendSmsCode(countryCode: String, phoneNumber: String, flag: String) {
        // The code and number are joined with no separator, so "86" and "1380000" give
        // "861380000".
        val fullPhone = countryCode + phoneNumber
        api.value.sendSms(
            hashMapOf(
                "phone" to fullPhone,
                "flag" to flag
            )
        )
    }

    suspend fun changeStatus(ownerId: String, status: Int) {
        api.value.changeStatus(
            hashMapOf(
                "userId" to ownerId,
                "status" to status
            )
        )
    }

    suspend fun fetchAlbumId(userId: Int): Int {
        val resp = api.value.createAlbum(hashMapOf("userId" to userId))
        // If the response has no result or no album id, this throws NullPointerException, which
        // also fails guest creation or registration.
        return resp.result?.albumId!!
    }
}
