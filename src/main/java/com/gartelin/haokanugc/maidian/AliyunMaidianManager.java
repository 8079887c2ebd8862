/*
 * Holds the SLS project and endpoint names that AliLogBuilder also uses to build its GET host,
 * plus a lazily created singleton for SDK-based posting. sendLogAction and sendAppInit go through
 * uploadLog, which wraps one Log in a LogGroup and posts it asynchronously to a named logstore
 * through mLOGClient. uploadLog sends nothing while that client is null. sendPermisionLog bypasses
 * the client and uses AliLogBuilder's GET path. STS credentials fetched by getCredentialProvider
 * are kept in mOssSts, and isProviderExprie checks their expiry.
 */
package com.gartelin.haokanugc.maidian;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.gartelin.foundation.App;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.HkBinaryUtil;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.alioss.STS_Model;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OssSts;

/**
 * 阿里云埋点系统统计
 */

public class AliyunMaidianManager {
    public static final String project = "hk-social";
    public static final String endpoint = "cn-hangzhou.log.aliyuncs.com";

    /**
     * Created on the first getInstance call. The second null check inside the lock keeps two
     * racing threads from each creating an instance.
     */
    private static AliyunMaidianManager sInstance = null;
    public static AliyunMaidianManager getInstance() {
        if (sInstance == null) {
            synchronized (AliyunMaidianManager.class) {
                if (sInstance == null) {
                    sInstance = new AliyunMaidianManager();
                }
            }
        }
        return sInstance;
    }
    private AliyunMaidianManager() {
    }
    /**
     * Holds the last STS response. It is written by getCredentialProvider and read by
     * isProviderExprie.
     */
    private ResponseBody_OssSts mOssSts;

    // 获取STS服务Token
    private StsTokenCredentialProvider getCredentialProvider() {
        // Overwrites mOssSts even with null, so a failed fetch makes isProviderExprie report
        // expired afterwards.
        mOssSts = STS_Model.getStsTokenCredentialProvider();
        if (mOssSts != null) {
           return new StsTokenCredentialProvider(mOssSts.AccessKeyId, mOssSts.AccessKeySecret, mOssSts.SecurityToken);
        }
        return null;
    }

    // 当前Provider是否过期
    private boolean isProviderExprie() {
        if (mOssSts == null) {
            return true;
        }
        long targetTime = -1;
        try {
            // Expiration is compared with currentTimeMillis, so it must be epoch milliseconds.
            // Unparsable text such as "abc" leaves -1, which is always at or below now and counts
            // as expired.
            targetTime = Long.valueOf(mOssSts.Expiration);
        } catch (Exception e){
            e.printStackTrace();
        }
        return targetTime <= System.currentTimeMillis();
    }

    public void initClient(Runnable runnableResult) {
    }

    public void initClientSync() {
    }

    /**
     * uploadLog returns without sending while this is null.
     */
    private LOGClient mLOGClient;

    private void uploadLog(Log log, String logstore) {
        if (log == null || mLOGClient == null) {
            return;
        }
        // Sends a single Log per request. The success and failure callbacks only write debug
        // output, so a failed post is not retried.
        final AliyunMaidianManager maidianManager = AliyunMaidianManager.this;
        LogGroup logGroup = new LogGroup();
        logGroup.PutLog(log);
        try {
            // Dumps the full field map only in debug builds.
            if(LogHelper.DEBUG)LogHelper.d("AliyunMaidian", logstore + " : " + CommonUtil.transMapToString(log.GetContent()));
            PostLogRequest request = new PostLogRequest(project, logstore, logGroup);

            maidianManager.mLOGClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest req, PostLogResult result) {
                    LogHelper.d("AliyunMaidian", "PostLogRequest success");
                }

                @Override
                public void onFailure(PostLogRequest req, LogException e) {
                    LogHelper.d("AliyunMaidian", "PostLogRequest onFailure exception = " + e.getErrorMessage() + ", " +e.getErrorCode());
                }
            });

        } catch (LogException e) {
            LogHelper.d("AliyunMaidian", "LogException  = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Posts to the app_action logstore, the same store that AliLogBuilder.sendLog targets over
     * GET.
     */
    public void sendLogAction(Log log) {
        uploadLog(log, "app_action");

    }

    public void sendLogUser(String action, String group_id, String view_id, String recipient_id, String imgCount) {

    }

    /**
     * Builds the same field set as AliLogBuilder.buildAppInitUrl but sends it through uploadLog.
     * Here uid is passed as is, missing IMEI and Android ID become "unknown" rather than "", and
     * the three MAC fields are fixed at "0".
     */
    public void sendAppInit(Context context) {
        try {
            Log log = new Log();
            log.PutContent("uid", HkAccount.getInstance().mUID); // 操作者的用户标识
            log.PutContent("did", App.sDID); // 设备标识
            log.PutContent("eid", App.sEID); // 渠道
            log.PutContent("pid", App.sPID);
            log.PutContent("make", Build.MANUFACTURER); // 厂商
            log.PutContent("model", Build.MODEL); // 型号
            log.PutContent("os", "1"); // 平台 1 表示 Android
            log.PutContent("osv", Build.VERSION.RELEASE); // 系统版本

            log.PutContent("appv", App.APP_VERSION_CODE + ""); // APP 版本号
            log.PutContent("appvn", App.APP_VERSION_NAME); // APP 版本名称
            log.PutContent("h", App.sScreenH + ""); // 屏幕高
            log.PutContent("w", App.sScreenW + ""); // 屏幕宽
            //屏幕像素密度
            log.PutContent("density", context.getResources().getDisplayMetrics().density + "");

            String carrier = "";
            String imsi = CommonUtil.getIMSI(context);

            // 根据 IMSI 前缀判断运营商
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                carrier = "中国移动";
            } else if (imsi.startsWith("46001")) {
                carrier = "中国联通";
            } else if (imsi.startsWith("46003")) {
                carrier = "中国电信";
            }
            log.PutContent("carrier", carrier); // 运营商

            log.PutContent("countrycode", App.sCountryCode); // 国家编码
            log.PutContent("languagecode", App.sLanguageCode); // 语言编码
            log.PutContent("MCC", imsi.length()>=3 ? imsi.substring(0, 3) : imsi); // 运营商 MCC
            log.PutContent("MNC", imsi.length()>=5 ? imsi.substring(3, 5) : imsi); // 运营商 MNC
            String imei = CommonUtil.getIMEI(context);
            imei = imei == null ? "unknown" : imei;
            log.PutContent("imeisha1", HkBinaryUtil.strToSha1(imei));
            log.PutContent("imeimd5", HkBinaryUtil.calculateMd5Str(imei));
            log.PutContent("imeiplain", imei); // IMEI 明文

            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            androidId = androidId == null ? "unknown" : androidId;
            log.PutContent("aidsha1", HkBinaryUtil.strToSha1(androidId));
            log.PutContent("aidmd5", HkBinaryUtil.calculateMd5Str(androidId));
            log.PutContent("aidplain", androidId); // Android ID 明文

            log.PutContent("macsha1", "0");
            log.PutContent("macmd5", "0");
            log.PutContent("macplain", "0");

            uploadLog(log, "app_init");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET app_action event whose action is value. Every other builder field keeps its
     * default, so it goes out as "0".
     */
    public static void sendPermisionLog(Context context, String value, boolean actype) {
        AliLogBuilder builder = new AliLogBuilder();
        builder.action(value)
                .sendLog();
    }
}
