/*
 * Payment channel contract: init with a Context, an availability check, and a suspending pay
 * returning a PayResult.
 */
package app.pay

import android.content.Context
import androidx.fragment.app.FragmentActivity

interface PayChannelProvider {
    fun init(context: Context)
    fun isAvailable(): Boolean

    /**
     * 最小支付接口
     */
    suspend fun pay(activity: FragmentActivity, request: PayRequest): PayResult
}
