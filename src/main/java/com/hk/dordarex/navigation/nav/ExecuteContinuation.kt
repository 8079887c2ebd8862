/*
 * Runs a command through the back stack's interceptors starting at the first, then refreshes the
 * back callback before returning the result.
 */
package com.hk.dordarex.navigation.nav

internal class ExecuteContinuation(
    private val controller: NavController,
    private val command: NavCommand
) {
    suspend fun execute(): NavResult {
        // With no interceptors the chain returns NavResult.Ignored at once.
        val chain: InterceptorChain = InterceptorChain(
            interceptors = controller.backStack.interceptors,
            context = controller.context,
            command = command,
            index = 0
        )
        val result: NavResult = chain.proceed(command)
        controller.updateBackCallback()
        return result
    }
}
