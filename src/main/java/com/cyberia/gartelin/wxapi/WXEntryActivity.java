/*
 * Receives requests that WeChat sends to the app through Umeng's callback activity. onReq checks
 * the request type: a request for the app to display content has its description and extension
 * data logged, and a request for the app to supply content reaches an empty handler. Every
 * request, matched or not, is then passed to the superclass.
 */
package com.cyberia.gartelin.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import unnamed.DebugLog;

public class WXEntryActivity extends WXCallbackActivity {
    public String tag;

    public WXEntryActivity() {
        this.tag = "LoginHelper_WXEntryActivity";
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX: {
                // 微信请求App提供内容
                onGetMessageRequest();
                break;
            }
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX: {
                // 微信请求App显示内容
                ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
                logShowMessage(req);
                break;
            }
            default:
        }
        // Runs after the switch for every request type, so the base class still handles each one.
        super.onReq(baseReq);
    }

    public final void onGetMessageRequest() {
    }

    public final void logShowMessage(ShowMessageFromWX.Req msg) {
        WXMediaMessage wxMsg = msg.message;
        // Requires the media object to be a WXAppExtendObject; any other type makes this cast
        // throw ClassCastException.
        WXAppExtendObject extendObject = (WXAppExtendObject) wxMsg.mediaObject;
        StringBuffer msgSB = new StringBuffer();
        msgSB.append("description: " + wxMsg.description).append("\n");
        msgSB.append("extInfo: " + extendObject.extInfo).append("\n");
        msgSB.append("filePath: " + extendObject.filePath);
        DebugLog.d(this.tag, "msg = " + msgSB);
    }

}
