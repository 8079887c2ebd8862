package unnamed;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cyberia.gartelin.http.bean.PayOrderBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a prepay order of the server to WeChat Pay; the answer comes back to
 * wxapi/WXPayEntryActivity.
 */
public final class WeChatPayHelper {
    private static final WeChatPayHelper INSTANCE = new WeChatPayHelper();

    private WeChatPayHelper() {
    }

    public static WeChatPayHelper getInstance() {
        return INSTANCE;
    }

    /** @return false when WeChat is missing or the order is empty, so no request was sent. */
    public boolean pay(Activity activity, PayOrderBean order) {
        if (activity == null || order == null) {
            return false;
        }
        String appId = order.getAppid() == null ? readAppId(activity) : order.getAppid();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showError(activity, activity.getString(com.cyberia.gartelin.R.string.notInstallWeChatTips));
            return false;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.packageValue = order.getPackageValue();
        req.sign = order.getSign();
        return api.sendReq(req);
    }

    /** The WeChat app id, from the meta-data tag that wxapi/WXPayEntryActivity reads. */
    private static String readAppId(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("com.hk.velnelin.CHINA_PAY_APP_ID", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
