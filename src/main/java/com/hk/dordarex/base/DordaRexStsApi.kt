/*
 * Declares two suspending Retrofit POST calls, one authenticated and one readonly, each sending a
 * map body and returning DordaRexStsResponse.
 */
package com.hk.dordarex.base

import retrofit2.http.Body
import retrofit2.http.POST

interface DordaRexStsApi {
    @POST("/rlm/social/authFileToken")
    suspend fun fetchStsToken(
        @Body body: HashMap<String, Any>,
    ): DordaRexStsResponse

    @POST("/rlm/social/authFileToken/readonly")
    suspend fun fetchReadonlyStsToken(
        @Body body: HashMap<String, Any>,
    ): DordaRexStsResponse
}
