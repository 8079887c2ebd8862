package com.hk.dordarex.mine

import android.content.pm.PackageInfo
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.pay.PayRequest
import app.pay.PayResult
import com.cyberia.gartelin.wxapi.WXPayEntryActivity
import com.hk.dordarex.pay.checkPayError
import com.hk.velnelin.PayProductType
import com.hk.velnelin.china.PayResultHolder
import com.hk.velnelin.china.WeChatPayChannel
import com.hk.velnelin.china.WxPayRespHandler
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules the VIP purchase rests on: server errors, pay channel availability, WeChat's answers. */
@RunWith(RobolectricTestRunner::class)
class PayRulesTest {

    @Test
    fun payServerErrorsAreThrownWithTheirText() {
        checkPayError(null, null)
        checkPayError("ignored", 0)
        assertEquals("sold out", runCatching { checkPayError("sold out", 9999) }.exceptionOrNull()?.message)
        assertEquals("Pay request failed", runCatching { checkPayError(" ", 1) }.exceptionOrNull()?.message)
    }

    @Test
    fun weChatPayNeedsWeChatAndCompletePayParams() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val channel = WeChatPayChannel()
        channel.init(app)
        // The manifest's app id is there, but WeChat is not installed on this device.
        assertFalse(channel.isAvailable())

        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        assertTrue(channel.isAvailable())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val request = PayRequest("1", "order-1", PayProductType.ONE_TIME, mapOf("appId" to "wx", "prepayId" to "p"))
        assertEquals(PayResult.Failed(-1, "Invalid pay extras"), channel.pay(activity, request))
    }

    @Test
    fun weChatAnswersBecomePayResults() {
        fun answer(errCode: Int, errStr: String?): PayResult {
            val deferred = CompletableDeferred<PayResult>()
            PayResultHolder.resultChannel = deferred
            val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
            WxPayRespHandler(activity).onResp(PayResp().apply { this.errCode = errCode; this.errStr = errStr })
            assertTrue(activity.isFinishing)
            return runBlocking { deferred.await() }
        }
        assertEquals(PayResult.Finished, answer(BaseResp.ErrCode.ERR_OK, null))
        assertEquals(PayResult.Cancelled, answer(BaseResp.ErrCode.ERR_USER_CANCEL, null))
        assertEquals(PayResult.Failed(-1, "no money"), answer(BaseResp.ErrCode.ERR_COMM, "no money"))
    }
}
