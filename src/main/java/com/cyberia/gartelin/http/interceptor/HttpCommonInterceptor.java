/*
 * OkHttp interceptor that, on every request, refreshes the app-wide language and country from the
 * default Locale. It then adds connection, accept and locale headers.
 */
package com.cyberia.gartelin.http.interceptor;

import com.cyberia.gartelin.GarteLinApplication;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import unnamed.Logger;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCommonInterceptor implements Interceptor {

    public static final MediaType FORM_CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Writes shared static fields on GarteLinApplication that ApiSignInterceptor later reads into
     * its signed header. The country is stored in deviceToken.
     */
    private void updateLanguageAndCountry() {
        Locale locale = Locale.getDefault();
        GarteLinApplication.language = locale.getLanguage();
        GarteLinApplication.deviceToken = locale.getCountry();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        updateLanguageAndCountry();
        // addHeader appends rather than replaces, so a request that already carries one of these
        // names ends up with two values.
        Request request = chain.request().newBuilder()
                .addHeader("Connection","close")
                .addHeader("accept", "application/json")
                .addHeader("languageCode", GarteLinApplication.language)
                .addHeader("countryCode", GarteLinApplication.deviceToken)
                .build();
        return chain.proceed(request);
    }

    /**
     * index is used only for logging.
     */
    public HttpCommonInterceptor(int index) {
        Logger.info("net_tag", "HttpCommonInterceptor() " + index);
    }
}
