package com.hk.dordarex.navigation.nav

/**
 * One link of the navigation interceptor chain.
 */
internal interface NavOperation {
    /** 核心执行方法，入参为拦截链，返回该操作的执行结果 */
    suspend fun performOperation(chain: InterceptorChain): NavResult
}
