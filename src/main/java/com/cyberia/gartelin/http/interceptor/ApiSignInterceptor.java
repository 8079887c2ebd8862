/*
 * OkHttp interceptor that rewrites the JSON body of POST calls whose Retrofit method carries
 * @ApiSign into an object with "body" and "header" keys. intercept decides whether to act, parses
 * the old body and sorts it in a TreeMap. It then calls wrapperRequestBodyContainHeader, which
 * builds the timestamp, message id and hash, plus device, locale and user fields taken from
 * GarteLinApplication and AppConfig. All other requests pass through unchanged.
 */
package com.cyberia.gartelin.http.interceptor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.http.ApiSign;
import com.cyberia.gartelin.http.UrlsUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;
import java.util.TreeMap;

import retrofit2.Invocation;

import unnamed.AppConfig;
import okio.Buffer;
import unnamed.ClickUtils;
import unnamed.CryptoUtil;
import okhttp3.Interceptor;
import unnamed.JsonUtil;
import unnamed.Logger;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiSignInterceptor implements Interceptor {

    /**
     * The hash input is msgId, timeStamp, a fixed key and JsonUtil's sign string of the sorted
     * body, concatenated in that order. Changing that order, or any body value, changes the sign.
     */
    private Map<String, String> wrapperRequestBodyContainHeader(TreeMap<String, Object> treeMap) {
        Map<String, String> header = new HashMap<>();
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // Fourteen digits from year to second. Locale.US keeps the digits ASCII whatever the
        // device locale is.
        String timeStamp = sf.format(new Date(System.currentTimeMillis()));
        // The message id starts with the same fourteen-digit timestamp, followed by the serial
        // code.
        String msgId = timeStamp + UrlsUtil.getSerialCode();
        String key = "SIGN_SECRET_PLACEHOLDER";
        StringBuilder sb = new StringBuilder();
        sb.append(msgId);
        sb.append(timeStamp);
        sb.append(key);
        sb.append(JsonUtil.toSignString(treeMap));
        String sign = CryptoUtil.hash(sb.toString());

        header.put("messageID", msgId);
        header.put("timeStamp", timeStamp);
        header.put("sign", sign);
        header.put("terminal", "5");
        header.put("version", "5835");

        header.put("ua", null);

        header.put("companyId", UrlsUtil.COMPANYID);
        // Both values are the ones HttpCommonInterceptor writes from the default Locale; the
        // country code is held in deviceToken.
        header.put("countryCode", GarteLinApplication.deviceToken);
        header.put("languageCode", GarteLinApplication.language);

        AppConfig appConfig = AppConfig.instance;
        header.put("did", appConfig.getDeviceId());
        header.put("latitude", GarteLinApplication.loginKey);
        header.put("longitude", GarteLinApplication.channelName);
        // Joins four user fields with commas. StringBuilder.append turns a null field into the
        // text "null".
        StringBuilder address = new StringBuilder();
        address.append(GarteLinApplication.userName);
        address.append(",");
        address.append(GarteLinApplication.userAvatar);
        address.append(",");
        address.append(GarteLinApplication.userNickname);
        address.append(",");
        address.append(GarteLinApplication.userPhone);
        header.put("address", address.toString());
        header.put("pid", appConfig.getPid());
        header.put("eid", appConfig.getEid());
        header.put("appid", "1");
        header.put("osid", "1");
        // preInstall stays empty unless one of the two checks matches. The property test runs
        // first, so "realme" wins when both match.
        String preInstall = "";
        if ("OPPO-Preload".equals(ClickUtils.getProperty())) {
            preInstall = "realme";
        } else if (ClickUtils.isXiaomi(ClickUtils.getDeviceFlag(GarteLinApplication.instance))) {
            preInstall = "xiaomi";
        }
        header.put("preInstall", preInstall);
        return header;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request oldRequest = chain.request();

        // Retrofit tags its own calls with an Invocation. Requests built elsewhere have no tag and
        // are never signed.
        Invocation invocation = oldRequest.tag(Invocation.class);
        ApiSign annotation = invocation != null ? invocation.method().getAnnotation(ApiSign.class) : null;
        RequestBody oldBody = oldRequest.body();

        if (annotation == null ||
                !TextUtils.equals("POST", oldRequest.method()) ||
                oldBody == null) {
            return chain.proceed(oldRequest);
        }

        // Copies the body into a buffer so it can be read as text. The charset comes from the
        // Content-Type and defaults to UTF-8.
        Buffer buffer = new Buffer();
        oldBody.writeTo(buffer);
        MediaType contentType = oldBody.contentType();
        Charset charset = null;
        if (contentType != null) {
            charset = contentType.charset();
        }
        if (charset == null) {
            charset = StandardCharsets.UTF_8;
        }

        String oldString = buffer.readString(charset);
        // The body must be a JSON object, or Gson throws. Empty text gives null, and both null and
        // an empty object are sent as they are. Gson reads numbers into Object as Double, so 1
        // goes back out as 1.0.
        Map<String, Object> bodyDataMap = new Gson().fromJson(oldString, new TypeToken<HashMap<String, Object>>() {
        }.getType());

        if (bodyDataMap == null || bodyDataMap.isEmpty()) {
            return chain.proceed(oldRequest);
        }

        // The TreeMap sorts keys, so the signed string and the re-sent body share one key order,
        // independent of HashMap order.
        TreeMap<String, Object> bodyDataTreeMap = new TreeMap<>(bodyDataMap);

        Map<String, Object> map = new HashMap<>();
        map.put("body", bodyDataTreeMap);
        map.put("header", wrapperRequestBodyContainHeader(bodyDataTreeMap));

        // The new body keeps the original content type, and reusing the method means only the body
        // changes.
        RequestBody newBody = RequestBody.create(new Gson().toJson(map), contentType);
        return chain.proceed(oldRequest.newBuilder().method(oldRequest.method(), newBody).build());
    }

    /**
     * index is used only in the log line.
     */
    public ApiSignInterceptor(int index) {
        Logger.info("net_tag", "ApiSignInterceptor() " + index);
    }
}
