/*
 * Launch step that prepares the ad id, then passes control down the chain.
 */
package com.hk.dordarex.launch

import com.hk.dordarex.base.AdIdProvider

class AdIdGenerateInterceptor : LaunchInterceptor {
    override suspend fun intercept(chain: LaunchChain): Boolean {
        AdIdProvider.prepare()
        return chain.proceed()
    }
}
