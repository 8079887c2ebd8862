/*
 * Collects event fields through chained setters, combines them with shared app and account state
 * into an SLS Log, and reports them as a GET request whose query string carries every log entry.
 * sendLog goes build, then buildGetUrl, then uploadLoadWihtGet. sendAppInitLog gathers device,
 * screen, carrier and identifier fields into a separate app_init URL and sends it through the same
 * upload method. Both URLs take their host from AliyunMaidianManager.project and endpoint. The
 * request runs on the Rx io scheduler and its result is discarded, so both send methods return
 * before anything goes out.
 */
package com.gartelin.haokanugc.maidian;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.model.Log;
import com.gartelin.foundation.App;
import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.HkBinaryUtil;
import com.gartelin.haokanugc.account.HkAccount;

import java.util.Iterator;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AliLogBuilder {



    /**
     * build sends the four string fields as "0" when they are null or empty. It sends the three
     * numeric fields as decimal text, which is "0" when a field was never set.
     */
    String action;  //动作唯一码
    String group_id; //内容组 ID
    String view_id; //关联 ID
    String recipient_id; //用户意图指向目标的 ID
    int image_count; // 图片数量
    long stay_time; // 停留时长
    int filter_id; // 滤镜模板


    /**
     * Creates a new Log on every call and reads the clock, App statics and the account at that
     * moment, not when the setters ran. The same builder can therefore produce different time or
     * initiator_id values on each call.
     */
    public Log build() {
        Log log = new Log();
        log.PutContent("os", "1"); // 平台 1 表示 Android
        log.PutContent("did", App.sDID); // 设备标识
        // Integer division truncates to whole seconds, so 12345678 ms becomes "12345".
        log.PutContent("time", System.currentTimeMillis() / 1000 + "");// 时间戳（秒）
        log.PutContent("pid", App.sPID);
        log.PutContent("eid", App.sEID); // 渠道
        log.PutContent("appv", App.APP_VERSION_CODE + ""); // APP 版本号
        log.PutContent("initiator_id", TextUtils.isEmpty(HkAccount.getInstance().mUID) ? "0" : HkAccount.getInstance().mUID); // 操作者的用户标识：userid，未登录填写 0

        log.PutContent("action", TextUtils.isEmpty(action) ? "0" : action); // 动作唯一码
        log.PutContent("group_id", TextUtils.isEmpty(group_id) ? "0" : group_id); // 内容组 ID
        log.PutContent("view_id", TextUtils.isEmpty(view_id) ? "0" : view_id); // 关联 ID
        log.PutContent("recipient_id", TextUtils.isEmpty(recipient_id) ? "0" : recipient_id);// 用户意图指向目标的 ID

        log.PutContent("image_count", image_count + ""); // 图片数量
        log.PutContent("stay_time", stay_time + "");// 停留时长
        log.PutContent("filter_id", filter_id + "");// 滤镜模板
        return log;
    }

    /**
     * 拼接 app_action 日志的 GET 上报地址
     */
    private String buildGetUrl() {
        // Host is project.endpoint, path is the app_action track endpoint. Each log entry becomes
        // one query parameter, in the map's iteration order. Values are percent-encoded here, so an
        // & = or % inside a value stays part of that value.
        StringBuffer sb = new StringBuffer();
        sb.append("https://");
        sb.append(AliyunMaidianManager.project);
        sb.append(".");
        sb.append(AliyunMaidianManager.endpoint);
        sb.append("/logstores/app_action/track?APIVersion=0.6.0");
        // Calls build() here, so the URL reflects the state at send time. Keys are appended
        // unencoded because they are fixed names set in build.
        Iterator<Map.Entry<String, Object>> iterator = build().GetContent().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            sb.append("&");
            sb.append(entry.getKey());
            sb.append("=");
            // String.valueOf turns a null App static into the text "null", which is then sent as
            // that value.
            sb.append(Uri.encode(String.valueOf(entry.getValue())));
        }

        return sb.toString();
    }

    /**
     * Builds the app_init GET URL. Any exception makes this return "". uploadLoadWihtGet then
     * sends nothing.
     */
    private String buildAppInitUrl(Context context) {
        try {
            Log log = new Log();
            // Unlike sendAppInit in AliyunMaidianManager, an empty UID becomes "0" here.
            log.PutContent("uid", TextUtils.isEmpty(HkAccount.getInstance().mUID) ? "0" : HkAccount.getInstance().mUID); // 操作者的用户标识：userid，未登录填写 0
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

            // Stays empty when the IMSI is missing or matches none of the prefixes below.
            String carrier = "";
            String imsi = CommonUtil.getIMSI(context);
            // Mapping null to "" keeps startsWith and length from throwing. An absent IMSI then
            // yields an empty carrier, MCC and MNC.
            imsi = imsi == null ? "" : imsi;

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
            // For IMSI "123456789" this gives MCC "123" and MNC "45". With only 4 characters, for
            // example "1234", MCC is "123" and MNC is the whole string "1234".
            log.PutContent("MCC", imsi.length()>=3 ? imsi.substring(0, 3) : imsi); // 运营商 MCC
            log.PutContent("MNC", imsi.length()>=5 ? imsi.substring(3, 5) : imsi); // 运营商 MNC
            String imei = CommonUtil.getIMEI(context);
            // A missing IMEI is hashed as the empty string, so the sha1 and md5 fields still get a
            // value.
            imei = imei == null ? "" : imei;
            log.PutContent("imeisha1", HkBinaryUtil.strToSha1(imei));
            log.PutContent("imeimd5", HkBinaryUtil.calculateMd5Str(imei));
            log.PutContent("imeiplain", imei); // IMEI 明文

            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Same rule as the IMEI: a null ANDROID_ID becomes "" before it is hashed and sent in
            // plain form.
            androidId = androidId == null ? "" : androidId;
            log.PutContent("aidsha1", HkBinaryUtil.strToSha1(androidId));
            log.PutContent("aidmd5", HkBinaryUtil.calculateMd5Str(androidId));
            log.PutContent("aidplain", androidId); // Android ID 明文
            String mac = CommonUtil.getMAC(context);
            mac = mac == null ? "" : mac;

            log.PutContent("macmd5", HkBinaryUtil.calculateMd5Str(mac));
            log.PutContent("macsha1", HkBinaryUtil.strToSha1(mac));
            log.PutContent("macplain", mac); // Mac 地址

            // Uses the same host as buildGetUrl but posts to the app_init logstore with the device
            // field set built above.
            StringBuffer sb = new StringBuffer();
            sb.append("https://");
            sb.append(AliyunMaidianManager.project);
            sb.append(".");
            sb.append(AliyunMaidianManager.endpoint);

            sb.append("/logstores/app_init/track?APIVersion=0.6.0");
            Iterator<Map.Entry<String, Object>> iterator = log.GetContent().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                sb.append("&");
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(Uri.encode(String.valueOf(entry.getValue())));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Skips the empty string that buildAppInitUrl returns on failure.
     */
    private void uploadLoadWihtGet(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Encodes the whole URL a second time but keeps the listed characters. Because % and
            // the query separators are kept, the escapes already made for values and the
            // key=value&... layout pass through unchanged.
            String encodeurl = Uri.encode(url, ":/-![].,%?&=");

            LogHelper.d("uploadLoadWihtGet", "uploadLoadWihtGet encodeurl = " + encodeurl);

            // The request subscribes on the io scheduler and delivers on the main thread. The
            // subscriber ignores every callback, so a network failure is silently dropped. The
            // surrounding catch only sees exceptions thrown while the call is being set up.
            HttpRetrofitManager.getInstance().getRetrofitService().get(encodeurl).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the app_action URL from the current field values and hands it to the shared GET
     * upload.
     */
    public void sendLog() {
         String url = buildGetUrl();
        LogHelper.d("uploadLoadWihtGet", "uploadLoadWihtGet url = " + url);
        uploadLoadWihtGet(url);
    }

    /**
     * Needs a Context for display metrics, telephony ids and the content resolver.
     */
    public void sendAppInitLog(Context context) {
        String url = buildAppInitUrl(context);
        LogHelper.d("uploadLoadWihtGet", "sendAppInitLog url = " + url);
        uploadLoadWihtGet(url);
    }

    /**
     * Each setter stores its argument and returns this so calls can be chained before sendLog. A
     * later call to the same setter overwrites the earlier value.
     */
    public AliLogBuilder action(String action) {
        this.action = action;
        return this;
    }

    public AliLogBuilder groupId(String group_id) {
        this.group_id = group_id;
        return this;
    }

    public AliLogBuilder viewId(String view_id) {
        this.view_id = view_id;
        return this;
    }

    public AliLogBuilder toUserId(String recipient_id) {
        this.recipient_id = recipient_id;
        return this;
    }

    public AliLogBuilder imgCount(int image_count) {
        this.image_count = image_count;
        return this;
    }

    public AliLogBuilder stayTime(long stay_time) {
        this.stay_time = stay_time;
        return this;
    }

    public AliLogBuilder filterId(int filter_id) {
        this.filter_id = filter_id;
        return this;
    }
}
