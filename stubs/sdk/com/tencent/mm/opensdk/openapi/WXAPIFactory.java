// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk) WXAPIFactory. WeChat is not on this machine: the
// IWXAPI it makes sees WeChat only if the package com.tencent.mm is installed, and a pay request comes back to
// the app's <package>.wxapi.WXPayEntryActivity unpaid (ERR_COMM) unless a test set another result code with
// setPayResultForTest.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private static volatile int payResultCode = BaseResp.ErrCode.ERR_COMM;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext(), appId);
    }

    /** Result code that the next pay requests answer with; ERR_COMM (not paid) unless a test sets it. */
    public static void setPayResultForTest(int errCode) {
        payResultCode = errCode;
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !isWXAppInstalled() || !(req instanceof PayReq)) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            PayResp resp = new PayResp();
            resp.errCode = payResultCode;
            resp.errStr = payResultCode == BaseResp.ErrCode.ERR_OK ? null : "WeChat stand-in: no payment was made";
            resp.prepayId = payReq.prepayId;
            resp.extData = payReq.extData;
            resp.transaction = payReq.transaction;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            Bundle extras = intent.getExtras();
            if (extras == null || extras.getInt("_wxapi_command_type", 0) != PayReq.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
