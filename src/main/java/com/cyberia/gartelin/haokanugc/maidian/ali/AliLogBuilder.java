/*
 * Collects one user action through chained setters, turns it with the app's global ids into an
 * Aliyun log item, and sends it as a web-tracking GET request to the app_action logstore. A
 * separate path gathers device, screen, carrier and identifier details into its own URL for the
 * app_init logstore and does not use the builder fields. Both URLs go through uploadLogWihtGet,
 * which encodes the URL again and fires an asynchronous request whose response and errors are
 * dropped.
 */
package com.cyberia.gartelin.haokanugc.maidian.ali;


import unnamed.UserManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.model.Log;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.http.HttpRetrofitManager;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.HkBinaryUtil;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.haokanugc.account.HkAccount;

import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Builds tracking logs and sends them to the Aliyun log service web tracking endpoint.
 */

public class AliLogBuilder {

    private static final String project = "hk-92-social";
    private static final String host = "ap-southeast-1.log.aliyuncs.com";
    private static final String logstore = "app_action";
    private static final String logstore_appinit = "app_init";

    /**
     * Filled by the chained setters; a string left unset is sent as "0", and the numbers are sent
     * as 0 through their Java defaults.
     */
    String action;
    int filter_id;
    String group_id;
    int image_count;
    String recipient_id;
    String view_id;
    long stay_time;

    /**
     * Reads the fields and global ids when called, so the log shows state at send time; every key
     * is always present because empty or null strings become "0".
     */
    public Log build() {
        Log logItem = new Log();

        logItem.PutContent("appid", "1");
        logItem.PutContent("os", "1");
        logItem.PutContent("cid", GlobalValue.INSTANCE.getCid());
        logItem.PutContent("pid", GlobalValue.INSTANCE.getPid());
        logItem.PutContent("eid", GlobalValue.INSTANCE.getEid());
        logItem.PutContent("did", GlobalValue.INSTANCE.getDid());  // 设备标识
        // Milliseconds divided by 1000 with integer division, e.g. 1234567 ms gives "1234".
        logItem.PutContent("time",  System.currentTimeMillis() / 1000 + ""); // seconds
        logItem.PutContent("appv", "5449");
        // Sent as "0" while UserManager has no user id, for example before login.
        logItem.PutContent("initiator_id", TextUtils.isEmpty(UserManager.getInstance().userId) ? "0" : UserManager.getInstance().userId);
        logItem.PutContent("action", TextUtils.isEmpty(action) ? "0" : action);
        logItem.PutContent("group_id", TextUtils.isEmpty(group_id) ? "0" : group_id); // 群组标识
        logItem.PutContent("view_id", TextUtils.isEmpty(view_id) ? "0" : view_id);
        logItem.PutContent("recipient_id", TextUtils.isEmpty(recipient_id) ? "0" : recipient_id);
        // Numeric fields are turned into strings by joining with "", so 3 becomes "3".
        logItem.PutContent("image_count", image_count + "");
        logItem.PutContent("stay_time", stay_time + ""); // 停留时长
        logItem.PutContent("filter_id", filter_id + "");

        return logItem;
    }

    /**
     * Builds a web-tracking GET URL with each field appended as a key=value pair after
     * APIVersion. Values are percent-encoded here, so an & = or % inside a value stays part of it.
     */
    private String buildUrl() {

        StringBuffer realUrl = new StringBuffer();
        realUrl.append("https://");
        realUrl.append(project);
        realUrl.append(".");
        realUrl.append(host);
        realUrl.append("/logstores/");
        realUrl.append(logstore);
        realUrl.append("/track?APIVersion=0.6.0");

        // build() runs again on each call, giving a fresh timestamp; parameter order follows the
        // map's iteration order.
        for (Map.Entry<String, Object> entry : build().GetContent().entrySet()) {
            realUrl.append("&");
            realUrl.append(entry.getKey());
            realUrl.append("=");
            // String.valueOf writes a null value as the text "null" before it is encoded.
            realUrl.append(Uri.encode(String.valueOf(entry.getValue())));
        }
        return realUrl.toString();
    }

    /**
     * Needs a Context for display density, telephony ids and the content resolver; any exception
     * while gathering data returns "", which the upload method skips.
     */
    private String buildAppInitUrl(Context context) {
        try {
            Log logItem = new Log();
            logItem.PutContent("appid", "1");
            logItem.PutContent("os", "1");
            logItem.PutContent("cid", GlobalValue.INSTANCE.getCid());
            logItem.PutContent("pid", GlobalValue.INSTANCE.getPid());
            logItem.PutContent("eid", GlobalValue.INSTANCE.getEid());
            logItem.PutContent("uid", TextUtils.isEmpty(UserManager.getInstance().userId) ? "0" : UserManager.getInstance().userId);
            logItem.PutContent("did", GlobalValue.INSTANCE.getDid());  // 设备标识
            logItem.PutContent("make", Build.MANUFACTURER); // 手机制造商
            logItem.PutContent("model", Build.MODEL); // 机型
            logItem.PutContent("osv", Build.VERSION.RELEASE);
            logItem.PutContent("appv", "5449");
            logItem.PutContent("appvn", "5.4.4.9");
            logItem.PutContent("h", App.sScreenH + "");
            logItem.PutContent("w", App.sScreenW + "");
            logItem.PutContent("density", context.getResources().getDisplayMetrics().density + "");

            // Only startsWith and substring are used on this value; a null would throw, and the
            // catch would then return "" so nothing is sent.
            String imsi = CommonUtil.getIMSI(context);
            // Stays empty when the IMSI matches none of the listed prefixes.
            String carrier = "";
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) { // 中国移动
                carrier = "中国移动";
            } else if (imsi.startsWith("46001")) { // 中国联通
                carrier = "中国联通";
            } else if (imsi.startsWith("46003")) { // 中国电信
                carrier = "中国电信";
            }
            logItem.PutContent("carrier", carrier);
            logItem.PutContent("countrycode", App.sCountryCode);
            logItem.PutContent("languagecode", App.sLanguageCode);
            // MCC is the first three characters and MNC the next two, e.g. "12345678" gives MCC
            // "123" and MNC "45"; a shorter IMSI is sent whole in the field it is too short for.
            logItem.PutContent("MCC", imsi.length() >= 3 ? imsi.substring(0, 3) : imsi);
            logItem.PutContent("MNC", imsi.length() >= 5 ? imsi.substring(3, 5) : imsi);

            String imei = CommonUtil.getIMEI(context);
            // Null identifiers become "" before hashing, so each one is sent as SHA-1, MD5 and
            // plain text without a null input.
            if (null == imei) imei = "";
            logItem.PutContent("imeisha1", HkBinaryUtil.strToSha1(imei));
            logItem.PutContent("imeimd5", HkBinaryUtil.calculateMd5Str(imei));
            logItem.PutContent("imeiplain", imei);
            String android_id = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (null == android_id) android_id = "";
            logItem.PutContent("aidsha1", HkBinaryUtil.strToSha1(android_id));
            logItem.PutContent("aidmd5", HkBinaryUtil.calculateMd5Str(android_id));
            logItem.PutContent("aidplain", android_id);
            String mac = CommonUtil.getMAC(context);
            if (null == mac) mac = "";
            logItem.PutContent("macmd5", HkBinaryUtil.calculateMd5Str(mac));
            logItem.PutContent("macsha1", HkBinaryUtil.strToSha1(mac));
            logItem.PutContent("macplain", mac);

            // Same URL layout as buildUrl, but it targets the app_init logstore.
            StringBuffer realUrl = new StringBuffer();
            realUrl.append("https://");
            realUrl.append(project);
            realUrl.append(".");
            realUrl.append(host);
            realUrl.append("/logstores/");
            realUrl.append(logstore_appinit);
            realUrl.append("/track?APIVersion=0.6.0");

            for (Map.Entry<String, Object> entry : logItem.GetContent().entrySet()) {
                realUrl.append("&");
                realUrl.append(entry.getKey());
                realUrl.append("=");
                realUrl.append(Uri.encode(String.valueOf(entry.getValue())));
            }
            return realUrl.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Characters `:/-![],.%?&=` are left unencoded
     *
     * @param url
     */
    private void uploadLogWihtGet(String url) {
        // An empty URL, such as the "" from a failed buildAppInitUrl, sends nothing.
        if (TextUtils.isEmpty(url))
            return;

        try {
            // The allowed characters keep the URL separators and any existing %XX escapes
            // unchanged, so values already encoded in the build methods are not encoded twice.
            String encoded = Uri.encode(url, ":/-![].,%?&=");
            // The request runs on the IO scheduler and is observed on the main thread; every
            // callback is empty, so the send is fire-and-forget.
            HttpRetrofitManager.getInstance().getRetrofitService().get(encoded)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while setting up the request reach this catch; failures of
            // the request itself go to the empty onError.
            e.printStackTrace();
        }
    }


    public void sendLog() {
        // Builds the URL from the current fields, so set them through the chained setters before
        // calling.
        uploadLogWihtGet(buildUrl());
    }

    /**
     * Sends device details only; action, ids and counts set on this builder are ignored here.
     */
    public void sendAppInitLog(Context context) {
        uploadLogWihtGet(buildAppInitUrl(context));
    }

    /**
     * Each setter stores its value and returns this for chaining, e.g. new
     * AliLogBuilder().action("x").groupId("g").sendLog().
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
