package com.hk.dordarex.launch

/**
 * 启动拦截链：每项 [LaunchInterceptor.intercept] 内若需异步，必须在 await 完成后再调用 [proceed] 进入下一项。
 *
 * @property index 下一项拦截器下标（从 0 起）；达到 [interceptors] 末尾时 [proceed] 返回 true。
 */
class LaunchChain(
    val interceptors: ArrayList<LaunchInterceptor>,
    val context: LaunchContext,
    val index: Int
) {
    suspend fun proceed(): Boolean {
        if (index >= interceptors.size) return true
        // Index 2 runs interceptor 2 and hands it a chain at index 3.
        return interceptors[index].intercept(LaunchChain(interceptors, context, index + 1))
    }
}
