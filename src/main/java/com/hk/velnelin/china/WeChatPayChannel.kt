/*
 * Offers WeChat Pay through the OpenSDK. init registers an IWXAPI under the app id read from
 * manifest meta-data, and pay needs init to have run first. pay checks the request, publishes a
 * CompletableDeferred in PayResultHolder.resultChannel, sends the PayReq on the main thread and
 * suspends until that deferred is completed.
 */
package com.hk.velnelin.china

import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import app.pay.PayChannelProvider
import app.pay.PayRequest
import app.pay.PayResult
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * WeChat Pay channel backed by the WX OpenSDK.
 */
class WeChatPayChannel : PayChannelProvider {

    /**
     * Volatile so that writes made in init are visible to pay and isAvailable when they run on
     * other threads.
     */
    @Volatile
    private var wxApi: IWXAPI? = null

    @Volatile
    private var registered = false

    /**
     * Runs pay calls one at a time, so PayResultHolder.resultChannel holds only one deferred at a
     * time.
     */
    private val mutex = Mutex()

    override fun init(context: Context) {
        // Repeat calls after a successful registration do nothing. A blank id leaves registered
        // false, so a later call tries again.
        if (registered) return
        // The WeChat appid is read from the `com.hk.velnelin.CHINA_PAY_APP_ID` meta-data tag.
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val appId = appInfo.metaData?.getString("com.hk.velnelin.CHINA_PAY_APP_ID") ?: ""
        // Stored before the blank check, so after a blank id isAvailable reports false.
        PayResultHolder.orderId = appId
        if (appId.isBlank()) {
            return
        }

        val api = WXAPIFactory.createWXAPI(context.applicationContext, appId, false)
        api.registerApp(appId)
        wxApi = api
        registered = true
    }

    override fun isAvailable(): Boolean {
        val api = wxApi ?: return false
        return PayResultHolder.orderId.isNotBlank() && api.isWXAppInstalled
    }

    override suspend fun pay(activity: FragmentActivity, request: PayRequest): PayResult =
        mutex.withLock {
            if (activity.isFinishing) {
                return@withLock PayResult.Failed(
                    code = -1,
                    message = "Host activity finishing"
                )
            }
            val api = wxApi
            if (api == null || !isAvailable()) {
                return@withLock PayResult.Failed(
                    code = -1,
                    message = "Pay not available"
                )
            }

            val req = request.buildPayReq()
                ?: return@withLock PayResult.Failed(-1, "Invalid pay extras")

            val deferred = CompletableDeferred<PayResult>()
            PayResultHolder.resultChannel = deferred
            var sent = false
            try {
                // Send the request on the main thread.
                sent = withContext(Dispatchers.Main.immediate) {
                    api.sendReq(req)
                }
                if (!sent) {
                    return@withLock PayResult.Failed(-1, "Failed to send pay request")
                }
                // Suspends until whatever reads PayResultHolder.resultChannel completes this
                // deferred.
                return@withLock deferred.await()
            } finally {
                // Clears the holder only if it still holds this call's deferred. The deferred is
                // cancelled if it is still unfinished, as after a failed send or a cancelled
                // caller.
                if (PayResultHolder.resultChannel === deferred) PayResultHolder.resultChannel = null
                if (deferred.isActive) deferred.cancel()
            }
        }

}
