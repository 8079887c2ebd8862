/*
 * Fallback channel that reports itself unavailable and fails every payment.
 */
package app.pay

import android.content.Context
import androidx.fragment.app.FragmentActivity

class UnavailablePayChannel : PayChannelProvider {
    /**
     * Does nothing, so calling it repeatedly is harmless.
     */
    override fun init(context: Context) {}
    override fun isAvailable(): Boolean = false
    override suspend fun pay(activity: FragmentActivity, request: PayRequest): PayResult {
        // Every call fails with code -1 without using the activity or request.
        return PayResult.Failed(-1, "Pay channel not available")
    }
}
