package com.cyberia.gartelin.foundation.http;

import com.cyberia.gartelin.foundation.util.gson.CustomGsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The Retrofit service of the foundation screens against UrlsUtil.URL_HOST; rebuilt when the host
 * changed since the last build.
 */
public class HttpRetrofitManager {

    private static final int TIMEOUT_SECONDS = 15;
    private static volatile HttpRetrofitManager sInstance;

    private RetrofitHttpService mService;
    private String mHost;

    public static HttpRetrofitManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpRetrofitManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpRetrofitManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized RetrofitHttpService getRetrofitService() {
        if (mService == null || !UrlsUtil.URL_HOST.equals(mHost)) {
            mHost = UrlsUtil.URL_HOST;
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
            mService = new Retrofit.Builder()
                    .baseUrl(mHost.endsWith("/") ? mHost : mHost + "/")
                    .client(client)
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RetrofitHttpService.class);
        }
        return mService;
    }
}
