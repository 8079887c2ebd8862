/*
 * OkHttp interceptor that redirects a request according to an "urlname" marker header. The header
 * is stripped. When its first value is "payHost", the scheme, host and port are replaced by those
 * of UrlsUtil.PAY_HOST_URL, while the path and query stay the same. Requests without the header go
 * on untouched.
 */
package com.cyberia.gartelin.http.interceptor;

import com.cyberia.gartelin.http.UrlsUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import unnamed.Logger;
import org.jetbrains.annotations.NotNull;
import okhttp3.Request;
import okhttp3.Response;

public class BaseUrlInterceptor implements Interceptor {

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request oldRequest = chain.request();
        HttpUrl oldUrl = oldRequest.url();
        Request.Builder newBuilder = oldRequest.newBuilder();
        List<String> urlnameList = oldRequest.headers("urlname");
        if (urlnameList != null && urlnameList.size() > 0) {
            // Removed before sending so that the marker never reaches the server.
            newBuilder.removeHeader("urlname");
            HttpUrl baseUrl;
            if ("payHost".equals(urlnameList.get(0))) {
                baseUrl = HttpUrl.parse(UrlsUtil.PAY_HOST_URL);
            } else {
                baseUrl = oldUrl;
            }

            HttpUrl newUrl = oldUrl.newBuilder()
                    .scheme("https")
                    .host(baseUrl.host())
                    .port(baseUrl.port())
                    .build();

            Logger.debug("Url", "intercept: " + newUrl.toString());
            Request newRequest = newBuilder.url(newUrl).build();
            return chain.proceed(newRequest);

        } else {
            return chain.proceed(oldRequest);
        }
    }
}
