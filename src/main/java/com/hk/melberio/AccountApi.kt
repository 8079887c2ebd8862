/*
 * Declares Retrofit suspend endpoints for account checks, binding, SMS codes, code validation,
 * password and profile changes, author info, guest creation and registration, album creation and
 * status changes. Every call posts its params map as the JSON body. Only some calls declare a
 * typed response; the rest return Any.
 */
package com.hk.melberio

import retrofit2.http.Body
import retrofit2.http.POST

interface AccountApi {

    @POST("/rlm/social/checkUser")
    suspend fun checkUser(@Body params: Map<String, @JvmSuppressWildcards Any?>): CheckUserResp

    @POST("/rlm/social/bindAccount")
    suspend fun bindAccount(@Body params: Map<String, @JvmSuppressWildcards Any?>): Any

    @POST("/rlm/social/sms")
    suspend fun sendSms(@Body params: Map<String, @JvmSuppressWildcards Any?>): Any

    @POST("/rlm/social/checkValiCode")
    suspend fun checkValidationCode(@Body params: Map<String, @JvmSuppressWildcards Any?>): Any

    @POST("/rlm/social/changePass")
    suspend fun changePassword(@Body params: Map<String, @JvmSuppressWildcards Any?>): Any

    @POST("/rlm/social/updateUser")
    suspend fun updateUser(@Body params: Map<String, @JvmSuppressWildcards Any?>): Any

    @POST("/rlm/social/authorinfo")
    suspend fun getAuthorInfo(@Body params: Map<String, @JvmSuppressWildcards Any?>): AuthorInfoResp

    @POST("/rlm/v1/guest/create")
    suspend fun createGuest(@Body params: Map<String, @JvmSuppressWildcards Any?>): UserInfoResp

    @POST("/rlm/v1/guest/register")
    suspend fun registerGuest(@Body params: Map<String, @JvmSuppressWildcards Any?>): UserInfoResp

    /**
     * Unlike the endpoints above, this path and the next sit outside the /rlm prefix.
     */
    @POST("/v1/wallpaper/createAlbum")
    suspend fun createAlbum(@Body params: Map<String, @JvmSuppressWildcards Any?>): CreateAlbumResp

    @POST("/userstatus/v2/changestatus")
    suspend fun changeStatus(@Body params: Map<String, @JvmSuppressWildcards Any?>): Any
}
