/*
 * Defers a command and forwards it to the controller's runCommand, returning its result.
 */
package com.hk.dordarex.navigation.nav

internal class ExecuteSyncContinuation(
    private val controller: NavController,
    private val command: NavCommand
) {
    suspend fun executeSync(): NavResult {
        return controller.runCommand(command)
    }
}
