/*
 * Fetches temporary OSS credentials from the app server and caches them in public static fields
 * that OSSHkCredentialsProvider reads right after each fetch. A logged-in user sends their id and
 * token to the STS endpoint; otherwise a read-only endpoint is called with a fixed id and an empty
 * token. The call is a blocking Retrofit request, and every failure ends in a null return with the
 * cached fields left as they were.
 */
package com.cyberia.gartelin.haokanugc.alioss;

import android.text.TextUtils;

import com.cyberia.gartelin.foundation.http.HttpRetrofitManager;
import com.cyberia.gartelin.foundation.http.RetrofitHttpService;
import com.cyberia.gartelin.foundation.http.UrlsUtil;
import com.cyberia.gartelin.foundation.http.request.RequestEntity;
import com.cyberia.gartelin.foundation.http.request.RequestHeader;
import com.cyberia.gartelin.foundation.http.response.ResponseEntity;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import unnamed.UserManager;
import com.cyberia.gartelin.haokanugc.httpbody.requestbody.RequestBody_OssSts;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OssSts;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 访问bucket的时候需要使用的临时凭据
 * <p>
 * 能做的东西包括上传文件
 */

public class STS_Model {

    /**
     * Overwritten together only after a fully successful fetch, so on failure they keep the
     * previous values, or null and 0 before the first success.
     */
    public static String AccessKeyId;
    public static String AccessKeySecret;
    public static String SecurityToken;
    public static long Expiration;

    /**
     * Equivalent to passing false; the result is null whenever the fetch fails.
     */
    public static ResponseBody_OssSts getAliYunSTS() {
        return getAliYunSTS(false);
    }

    /**
     * Masks the secret as *** (or shows null when unset) and omits SecurityToken, so only the key
     * id and expiry appear in logs.
     */
    public static String toAccessString() {
        return ""
                + " AccessKeyId : " + AccessKeyId
                + " | AccessKeySecret : " + (AccessKeySecret == null ? "null" : "***")
                + " | Expiration = " + Expiration;
    }

    /**
     * Synchronized on the class, so concurrent refreshes run one after another instead of racing
     * on the static fields.
     */
    public static synchronized ResponseBody_OssSts getAliYunSTS(boolean isForceRefresh) {
        ResponseBody_OssSts ret = null;
        try {
            RequestEntity<RequestBody_OssSts> requestEntity = new RequestEntity<>();
            RequestBody_OssSts requestBody = new RequestBody_OssSts();
            String url = UrlsUtil.STS_URL;
            // A null or empty userId counts as logged out.
            if (TextUtils.isEmpty(UserManager.getInstance().userId)) {
                url = UrlsUtil.URL_HOST + "/social/authFileToken/readonly"; // 未登录时获取只读凭据
                requestBody.userId = "ijkasdfsadf";
                requestBody.token = "";
                LogHelper.d("facebookLogin", "authFileToken/readonly:");
            } else {
                requestBody.userId = UserManager.getInstance().userId;
                requestBody.token = UserManager.getInstance().token;
                LogHelper.d("facebookLogin", "authFileToken:");
            }

            // The same body object is passed both to the header and as the body.
            requestEntity.setHeader(new RequestHeader<>(requestBody));
            requestEntity.setBody(requestBody);

            boolean bSuccess = false;
            String error = "";
            HttpRetrofitManager httpRetrofitManager = HttpRetrofitManager.getInstance();
            // If the HTTP manager or its service is missing, nothing is requested and null is
            // returned without any log line.
            if (httpRetrofitManager != null) {
                RetrofitHttpService service = httpRetrofitManager.getRetrofitService();
                if (service != null) {
                    Call<ResponseEntity<ResponseBody_OssSts>> call = service.getOssToken(url, requestEntity);
                    //  同步请求，但是请注意的是该方法不能执行在UI主线程中
                    Response<ResponseEntity<ResponseBody_OssSts>> stsBodyEntityResponse = call.execute();
                    // Success needs three checks in order: HTTP 2xx, header resCode 0, then body
                    // status 0; the first that fails supplies the error text, e.g. HTTP 200 with
                    // resCode 0 but status 1 logs the body's err.
                    if (stsBodyEntityResponse.isSuccessful()) {
                        if (stsBodyEntityResponse.body().getHeader().resCode == 0) { // 和服务器通信正常
                            if (stsBodyEntityResponse.body().getBody().status == 0) // sts 返回正常
                                bSuccess = true;
                            else
                                error = stsBodyEntityResponse.body().getBody().err;
                        } else
                            error = stsBodyEntityResponse.body().getHeader().resMsg;
                    } else {
                        error = "response error : " + stsBodyEntityResponse.message();
                    }
                    // Only here are the cached fields replaced, all four from the same response.
                    if (bSuccess) {
                        ret = stsBodyEntityResponse.body().getBody();
                        STS_Model.AccessKeyId = ret.AccessKeyId;
                        STS_Model.AccessKeySecret = ret.AccessKeySecret;
                        STS_Model.SecurityToken = ret.SecurityToken;
                        STS_Model.Expiration = ret.Expiration;
                        LogHelper.d("STS_Model", "OssHk getAliYunSTS success : " + STS_Model.toAccessString());
                        LogHelper.d("facebookLogin", "OssHk getAliYunSTS success : " + STS_Model.toAccessString());
                    } else {
                        LogHelper.d("STS_Model", "OssHk getAliYunSTS errmsg : " + error);
                        LogHelper.d("facebookLogin", "OssHk getAliYunSTS errmsg : " + error);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as an IO failure from execute, is printed and logged, and the
            // method returns null.
            e.printStackTrace();
            LogHelper.d("STS_Model", "OssHk getAliYunSTS errmsg : " + e.toString());
            LogHelper.d("facebookLogin", "OssHk getAliYunSTS errmsg : " + e.toString());
        }
        return ret;
    }
}
