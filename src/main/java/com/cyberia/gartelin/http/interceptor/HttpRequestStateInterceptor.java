/*
 * Gates each outgoing request on the page named in its Activity_Name header: if
 * RetrofitHelper.actLiveMap does not mark that page live, the call is cancelled; the header is
 * then stripped and the request passed on.
 */
package com.cyberia.gartelin.http.interceptor;

import android.text.TextUtils;

import com.cyberia.gartelin.http.RetrofitHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import unnamed.Logger;
import androidx.annotation.NonNull;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retrofit请求拦截器
 *
 */
public class HttpRequestStateInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        // 根据请求头中的 Activity_Name 判断请求的发起者，若发起者对应的页面已不存活则取消请求
        String actName = request.header("Activity_Name");
        if (!TextUtils.isEmpty(actName)) {
            Logger.log("requestHeader", "lifeInterceptor: actName: " + actName);
            Boolean isLive = RetrofitHelper.actLiveMap.get(actName);
            // A name absent from the map gives null, which is handled like false.
            if (isLive == null || !isLive) {
                // 当请求的 Activity 或者 Fragment 对应的页面销毁时，取消请求
                chain.call().cancel();
                Logger.log("requestHeader", "lifeInterceptor: 取消请求 actName: " + actName);
            } else {
                Logger.log("requestHeader", "lifeInterceptor: 发起请求 actName: " + actName);
            }
        }

        // Runs even when there is no header, so this marker never goes to the server.
        request = request.newBuilder().removeHeader("Activity_Name").build();
        return chain.proceed(request);
    }
}
