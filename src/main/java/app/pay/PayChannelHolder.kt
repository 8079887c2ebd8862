/*
 * Holds the shared payment channel, starting as an always-unavailable one.
 */
package app.pay

object PayChannelHolder {
    @Volatile
    var channel: PayChannelProvider = UnavailablePayChannel()
}
