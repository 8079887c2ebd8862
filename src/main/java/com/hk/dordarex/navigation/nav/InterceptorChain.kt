package com.hk.dordarex.navigation.nav

/**
 * Runs the interceptor at [index], handing it a chain that continues with the next one.
 */
internal class InterceptorChain(
    private val interceptors: List<NavOperation>,
    val context: NavHost,
    val command: NavCommand,
    private val index: Int
) {
    /**
     * Past the last interceptor the command falls through as Ignored.
     */
    suspend fun proceed(command: NavCommand): NavResult {
        if (index >= interceptors.size) {
            return NavResult.Ignored
        }
        val interceptor = interceptors[index]
        // The next link carries the command passed here, so an interceptor can hand on a changed
        // command.
        val chain = InterceptorChain(interceptors, context, command, index + 1)
        return interceptor.performOperation(chain)
    }
}
