/*
 * One launch step; later steps run only if it calls chain.proceed().
 */
package com.hk.dordarex.launch

interface LaunchInterceptor {
    suspend fun intercept(chain: LaunchChain): Boolean
}
