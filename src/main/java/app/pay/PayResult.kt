/*
 * Pay outcome: finished, cancelled, or failed with a code and message.
 */
package app.pay

sealed class PayResult {
    data object Finished : PayResult()
    data object Cancelled : PayResult()
    data class Failed(val code: Int, val message: String) : PayResult()
}
