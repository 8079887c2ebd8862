/*
 * Turns the WeChat SDK's payment response into a PayResult, completes the pending deferred in
 * PayResultHolder, then closes the entry activity.
 */
package com.hk.velnelin.china

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.cyberia.gartelin.wxapi.WXPayEntryActivity
import app.pay.PayResult

/** 微信 SDK 经由宿主 `wxapi` 下的 [com.cyberia.gartelin.wxapi.WXPayEntryActivity] 回调拉起结果。 */
class WxPayRespHandler(private val activity: WXPayEntryActivity) : IWXAPIEventHandler {
    override fun onReq(req: BaseReq?) {
        // 支付不接收第三方请求
    }

    /**
     * A null response completes nothing, and complete has no effect if no deferred is set or it
     * already finished; the activity is finished in every case.
     */
    override fun onResp(resp: BaseResp?) {
        resp?.let {
            val result = when (it.errCode) {
                BaseResp.ErrCode.ERR_OK -> PayResult.Finished
                BaseResp.ErrCode.ERR_USER_CANCEL -> PayResult.Cancelled
                else -> PayResult.Failed(code = it.errCode, message = it.errStr ?: "")
            }
            PayResultHolder.resultChannel?.complete(result)
        }
        activity.finish()
    }
}
